/*
 * Keeps the database's security groups in step with the role names read from a directory. It also
 * offers thin wrappers that fetch roles or search users through the user manager the factory
 * creates. synchronizeDBToLDAP first inserts each directory group missing from the group table. It
 * then deletes each table group absent from the directory list, clearing that group's module and
 * category mappings before the group row itself. Group inserts use domain and language ids held in
 * static fields that only the constructor fills, so an instance must be created before syncing or
 * the ids stay null.
 */
package com.dalrario.security.jaas.jobs;

import com.obrerex.util.Logger;
import com.dalrario.db.config.model.EcoexpmlCategory;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.security.jaas.db.DBUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LDAPUtils implements ILDAPJobConstants {

  /**
   * Looked up once and shared by all instances; a null or zero value is fetched again on the next
   * construction.
   */
  private static Long DEFAULT_LANGUAGE_ID = null;
  private static Long DEFAULT_DOMAIN_ID = null;

  public LDAPUtils() {
    initializeConstants();
  }

  private static void initializeConstants() {
    if (DEFAULT_DOMAIN_ID == null || DEFAULT_DOMAIN_ID == 0L) {
      DEFAULT_DOMAIN_ID = DataModelsCacheHelper.getDomainId("$SELF$");
    }
    if (DEFAULT_LANGUAGE_ID == null || DEFAULT_LANGUAGE_ID == 0L) {
      DEFAULT_LANGUAGE_ID = DataModelsCacheHelper.getLanguageId("en", "US");
    }
  }

  /**
   * Expects a non-null list, and names are compared exactly and case-sensitively. Each presence
   * check reloads the whole group table, so n directory groups cost n+1 table reads before
   * deletion starts.
   */
  @SuppressWarnings("unchecked")
  public static void synchronizeDBToLDAP(List<String> groupNameInLDAP) {
    // Groups which are in LDAP has to be in DB
    for (String group : groupNameInLDAP) {
      if (!isGroupNamePresentInDB(group)) {
        addGroupToDB(group);
      }
    }

    // All other Group in db has to removed as they are not in LDAP
    List<String> dbGroupList = getDBGroupNamesList();
    // The list read here already holds the groups just inserted, and if every stored name is in
    // the directory list the deletion pass is skipped. Because a failed read yields an empty list,
    // a database error deletes nothing.
    boolean isDBSynchronised = groupNameInLDAP.containsAll(dbGroupList);

    if (dbGroupList != null && !isDBSynchronised) {
      if (Logger.isDebugEnabled(LDAPUtils.class)) {
        Logger.debug(
            "Few Groups are avaialble which are not part of LDAP :" + dbGroupList, LDAPUtils.class);
      }
      for (String groupNameInDB : dbGroupList) {
        // E.g. directory [a, b] and table [a, b, c]: only c finds no match and is removed.
        boolean result = groupStatusInDB(groupNameInLDAP, groupNameInDB);
        if (!result) {
          removeGroupfromDB(groupNameInDB);
        }
      }
    }
    if (Logger.isInfoEnabled(LDAPUtils.class)) {
      Logger.info("All Groups in  LDAP are synchronised):", LDAPUtils.class);
      Logger.info("End of processing SynchronizeLDAP Job ", LDAPUtils.class);
    }
  }

  /**
   * Returns null, not an empty list, when the factory yields no manager.
   */
  public static List<String> getLDAPRolesList() throws UserManagerException {

    List<String> roles = null;
    JAASUserManager userManager = JAASUserManagerFactory.createInstance();
    if (userManager != null) {
      roles = userManager.getAllRoles();
    }
    return roles;
  }

  public static List<String> getLDAPRolesList(String roleNameWildCard) throws UserManagerException {
    List<String> roles = null;
    JAASUserManager userManager = JAASUserManagerFactory.createInstance();
    if (userManager != null) {
      roles = userManager.getAllRoles(roleNameWildCard);
    }
    return roles;
  }

  public static List<User> searchUsersFromAD(Map<String, List<String>> searchCriteria) {
    List<User> userList = null;
    JAASUserManager userManager = JAASUserManagerFactory.createInstance();
    if (userManager != null) {
      userList = userManager.searchUsers(searchCriteria);
    }
    return userList;
  }

  /**
   * True only when groupNameInDb equals an entry of groupNameInAd exactly; a null list gives
   * false.
   */
  public static boolean groupStatusInDB(List<String> groupNameInAd, String groupNameInDb) {
    boolean result = false;
    if (groupNameInAd != null) {
      for (String groupName : groupNameInAd) {
        if (groupName.equals(groupNameInDb)) {
          result = true;
          break;
        }
      }
    } else {
      result = false;
    }
    return result;
  }

  /**
   * A null name or a failed table read gives false.
   */
  @SuppressWarnings("unchecked")
  public static boolean isGroupNamePresentInDB(String groupName) {
    List<String> dbGroupList = getDBGroupNamesList();
    if (dbGroupList != null && groupName != null) {
      for (String groupNameInDB : dbGroupList) {
        if (groupName.equals(groupNameInDB)) {
          return true;
        }

      }
    }
    return false;
  }

  /**
   * Returns insertData's result, or false when it throws; the error is logged, not rethrown.
   */
  public static boolean addGroupToDB(String name) {
    Group group = new Group();
    boolean isGroupInserted = false;
    group.setName(name);
    group.setDomainId(DEFAULT_DOMAIN_ID);
    group.setLanguageId(DEFAULT_LANGUAGE_ID);
    try {
      isGroupInserted = group.insertData();
    } catch (Exception ex) {
      Logger.error(EXCEPTION_WHILE_ADDING_GROUP_FROM_DB, DBUserManager.class, ex);
    }
    return isGroupInserted;
  }

  /**
   * Never returns null: a failed search is logged, and whatever names were gathered before it,
   * usually none, are returned.
   */
  @SuppressWarnings("unchecked")
  public static List getDBGroupNamesList() {
    Group group = new Group();
    List<Group> returnList = null;
    List<String> dbGroupList = new ArrayList<String>();
    try {
      returnList = group.searchData();
      if (returnList != null) {
        for (Group groupInDB : returnList) {
          dbGroupList.add(groupInDB.getName());
        }
      }
    } catch (Exception ex) {
      Logger.error(EXCEPTION_WHILE_FETCHING_GROUP_FROM_DB, DBUserManager.class, ex);
    }
    return dbGroupList;
  }

  /**
   * Only the first row matching the name is deleted, and only after all its dependent mappings are
   * gone; otherwise the row stays and false is returned. Errors during deletion are logged and
   * yield false.
   */
  @SuppressWarnings("unchecked")
  private static boolean removeGroupfromDB(String groupName) {
    Group group = new Group();
    boolean isGroupRemoved = false;
    group.setName(groupName);
    List<Group> returnList = group.retrieve();
    int groupsInList = returnList == null ? 0 : returnList.size();
    if (groupsInList > 0) {
      try {
        boolean isDependentReferencesRemoved =
            removeDependentGroupReferences(returnList.get(0).getId());
        if (isDependentReferencesRemoved)
          isGroupRemoved = returnList.get(0).deleteData();
        else {
          if (Logger.isInfoEnabled(LDAPUtils.class)) {
            Logger.info("is dependent references removed successfully? : "
                + isDependentReferencesRemoved, LDAPUtils.class);
          }
        }
      } catch (Exception ex) {
        Logger.error(EXCEPTION_WHILE_REMOVING_GROUP_FROM_DB, DBUserManager.class, ex);
      }
    }

    return isGroupRemoved;
  }

  /**
   * Clears the module-group, category and module mappings for the group id, each time using the
   * filled-in object as both the search and the delete criteria. A table with no rows for the id
   * counts as cleaned. All three are attempted even if an earlier one fails, and the result is
   * true only if all three succeed.
   */
  @SuppressWarnings("unchecked")
  private static boolean removeDependentGroupReferences(Long id) {
    ModuleGroupMap moduleGroupMap = new ModuleGroupMap();
    EcoexpmlCategory ecoexpmlCategory = new EcoexpmlCategory();
    EcoexpmlModuleMap ecoexpmlModuleMap = new EcoexpmlModuleMap();
    moduleGroupMap.setGroupId(id.longValue());
    ecoexpmlCategory.setGroupId(id.longValue());
    ecoexpmlModuleMap.setGroupId(id.longValue());
    List<ModuleGroupMap> moduleGroupMapList = moduleGroupMap.retrieve();
    boolean isModuleGroupMapCleaned = false;
    if (moduleGroupMapList != null && moduleGroupMapList.size() > 0) {
      isModuleGroupMapCleaned = moduleGroupMap.deleteData();
    } else {
      isModuleGroupMapCleaned = true;
    }

    List<EcoexpmlCategory> ecoexpmlCategoryList = ecoexpmlCategory.retrieve();

    boolean isEcoexpmlCleaned = false;
    if (ecoexpmlCategoryList != null && ecoexpmlCategoryList.size() > 0) {
      isEcoexpmlCleaned = ecoexpmlCategory.deleteData();
    } else {
      isEcoexpmlCleaned = true;
    }

    List<EcoexpmlModuleMap> ecoexpmlModuleMapList = ecoexpmlModuleMap.retrieve();

    boolean isEcoexpmlModuleMapCleaned = false;

    if (ecoexpmlModuleMapList != null && ecoexpmlModuleMapList.size() > 0) {
      isEcoexpmlModuleMapCleaned = ecoexpmlModuleMap.deleteData();
    } else {
      isEcoexpmlModuleMapCleaned = true;
    }
    if (Logger.isInfoEnabled(LDAPUtils.class)) {
      Logger.info("Module Group Map is cleaned ?:" + isModuleGroupMapCleaned, LDAPUtils.class);
      Logger.info("Ecoexpml Category is cleaned ? : " + isEcoexpmlCleaned, LDAPUtils.class);
      Logger.info("Ecoexpml Group Mapping is cleaned ? : " + isEcoexpmlModuleMapCleaned,
          LDAPUtils.class);
    }
    return (isModuleGroupMapCleaned && isEcoexpmlModuleMapCleaned && isEcoexpmlCleaned);

  }

}
