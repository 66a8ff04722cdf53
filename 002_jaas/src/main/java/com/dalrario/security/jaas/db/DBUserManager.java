/*
 * Implements JAASUserManager against database model objects. validateUser(name, password) runs a
 * JAAS login under the "STILogin" configuration and reads the UserBean carried by a
 * UserWrapperPrincipal on the resulting subject. The group helpers query and change Group rows by
 * name. The credential helpers build JAASUser objects from User rows plus SecurityDBUtils lookups;
 * getAllUsersForGroup and getUsersCredentials both call getUserCredentials once per id and drop
 * ids it cannot resolve. Most of the interface's user and role management methods return false or
 * null, or do nothing. The class holds only constants, so no state carries over between calls and
 * each method creates its own model objects.
 */
package com.dalrario.security.jaas.db;

import com.obrerex.util.Logger;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.AuthCallBackHandler;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.security.jaas.UserWrapperPrincipal;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

    public class DBUserManager implements JAASUserManager
    {
        /**
         * Texts for log entries and UserManagerException messages. INVALID_LOGIN_PASSWORD also
         * prefixes the message built from a failed LoginException.
         */
        private static final String INVALID_LOGIN_PASSWORD = " Invalid Login/Password";
        private static final String ENTER_TO_VALIDATE_USER = "Enter to Validate user: Forward to validateUser():";
        private static final String NO_SUBJECT_FOUND = " No Subject found while valdiating User";
        private static final String EXCEPTION_WHILE_VALIDATING_USER = " Exception while validating the user ";

        public static final String NAME = "name";
        public static final String EXCEPTION_WHILE_REMOVING_GROUP_FROM_DB = " Exception while removing group from db ";
        public static final String EXCEPTION_WHILE_FETCHING_GROUP_FROM_DB = " Exception while fetching group from db ";
        public static final String EXCEPTION_WHILE_ADDING_GROUP_FROM_DB = " Exception while adding group to db ";
        public static final String EXCEPTION_WHILE_RETRIEVING_GROUP_FROM_DB = " Exception while retrieving group to db ";
        public static final String EXCEPTION_WHILE_RETRIEVING_USER_FROM_DB = " Exception while retrieving user to db ";

        /**
         * From here through removeUser the management operations touch nothing. Booleans come back
         * false, lists and the options map come back null and initialize does nothing, so a caller
         * gets null rather than an empty list.
         */
        public boolean addRole(String roleName, List userlist) throws UserManagerException { return false;}

        public boolean addUser(String userName, String password) throws UserManagerException { return false; }

        public boolean addUser(String userName, String password, List roleName) throws UserManagerException { return false;}

        public boolean changePassword(String username, String oldPassword, String newPassword) throws UserManagerException { return false;}

        public List getAllRoles() throws UserManagerException { return null;}

        public List getAllRoles(String regularExpression) throws UserManagerException { return null;}

        public List getAllRolesForUser(String regularExpression) throws UserManagerException { return null;}

        public List getAllUsers() throws UserManagerException { return null;}

        public List getAllUsersForRole(String regularExpression) throws UserManagerException { return null;}

        public Map getOptions() { return null;}

        public void initialize() throws UserManagerException {}

        public boolean modifyRole(String roleName, List userlist) throws UserManagerException { return false; }

        public boolean modifyUser(String userName, List roleName) throws UserManagerException { return false; }

        public boolean removeRole(String roleName) throws UserManagerException { return false; }

        public boolean removeUser(String userName) throws UserManagerException { return false;}

        /**
         * Authenticates by driving a full JAAS login and logout cycle rather than querying tables
         * directly. On success the returned JAASUser is never null, but its UserBean is null when
         * the subject carries no UserWrapperPrincipal. Every failure surfaces as
         * UserManagerException.
         */
        public JAASUser validateUser(String userName, String password) throws UserManagerException
        {
            if (Logger.isInfoEnabled(DBUserManager.class))
            {
                Logger.info(ENTER_TO_VALIDATE_USER, DBUserManager.class);
            }

            JAASUser jaasUser = new JAASUser();
            UserBean userBean = null;
            // The JAAS runtime looks up this configuration entry, and the login modules it lists
            // decide how the name and password are checked.
            final String configname = "STILogin";

            try
            {
                // The handler is constructed with the supplied name and password; login modules
                // obtain credentials only through the callback handler given here.
                LoginContext loginContext = new LoginContext(configname, new AuthCallBackHandler(userName, password));

                if (loginContext == null)
                {
                    throw new UserManagerException(INVALID_LOGIN_PASSWORD);
                }
                else
                {
                    // A failed authentication throws LoginException here, which the first catch
                    // turns into a UserManagerException whose message is the invalid-login text
                    // followed by the exception's own message.
                    loginContext.login();

                    Subject subject = loginContext.getSubject();
                    if (subject == null)
                    {
                        throw new UserManagerException(NO_SUBJECT_FOUND);
                    }

                    Set principalSet = subject.getPrincipals();

                    if (principalSet != null)
                    {
                        // Each matching principal overwrites userBean, so if several
                        // UserWrapperPrincipals are present the last one the iterator yields wins.
                        // The property is cast to UserBean, so a wrapper holding another type
                        // raises ClassCastException, which the generic catch reports.
                        Iterator iter = principalSet.iterator();

                        while (iter.hasNext())
                        {
                            Principal principal = (Principal) iter.next();
                            if (principal instanceof UserWrapperPrincipal)
                            {
                                UserWrapperPrincipal userPrincipal = (UserWrapperPrincipal) principal;
                                userBean = (UserBean) userPrincipal.getProperty();
                            }
                        }
                    }

                    // The bean was already copied into a local, so the logout, which may clear the
                    // subject's principals, does not lose it.
                    loginContext.logout();
                }
            }
            catch (LoginException le)
            {
                Logger.error(INVALID_LOGIN_PASSWORD, DBUserManager.class, le);
                throw new UserManagerException(INVALID_LOGIN_PASSWORD + le.getMessage());
            }
            catch (Exception e)
            {
                Logger.error(EXCEPTION_WHILE_VALIDATING_USER, DBUserManager.class, e);
                throw new UserManagerException(e.toString() + EXCEPTION_WHILE_VALIDATING_USER + e.toString());
            }

            jaasUser.setUserBean(userBean);
            return jaasUser;
        }

        /**
         * Returns true when retrieving Groups filtered by this name yields at least one row; a
         * null or empty result gives false. There is no try block, so a runtime exception from
         * retrieve() reaches the caller.
         */
        public boolean findGroupName(String groupName)
        {
            Group group = new Group();
            group.setName(groupName);
            List groupList = group.retrieve();
            if (groupList != null)
            {
                if (groupList.size() > 0)
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Inserts a group with its domain and language ids fixed at 1 and does not look for an
         * existing group of the same name. An exception during insert is logged and reported as
         * false rather than thrown.
         */
        public boolean addGroup(String groupName)
        {
            boolean added = false;
            Group group = new Group();
            group.setName(groupName);
            group.setDomainId(1L);
            group.setLanguageId(1L);

            try
            {
                added = group.insertData();
            }
            catch (Exception e)
            {
                Logger.error(EXCEPTION_WHILE_ADDING_GROUP_FROM_DB, DBUserManager.class, e);
            }
            return added;
        }

        /**
         * Calls searchData() on a Group with only its defaults set and copies each name in
         * iteration order. If searchData returns null, the resulting NullPointerException is
         * caught too. On any exception the names gathered so far are returned, never null.
         */
        public List getGroupNameList()
        {
            Group group = new Group();
            List groupNames = new ArrayList();
            try
            {
                List groupList = group.searchData();
                for (Iterator iter = groupList.iterator(); iter.hasNext();)
                {
                    groupNames.add(((Group) iter.next()).getName());
                }
            }
            catch (Exception e)
            {
                Logger.error(EXCEPTION_WHILE_FETCHING_GROUP_FROM_DB, DBUserManager.class, e);
            }
            return groupNames;
        }


        /**
         * Deletes only the first row that matches the name: if two groups named "admins" exist,
         * one remains after the call. Returns false when nothing matches or the delete throws.
         */
        public boolean removeGroupfromDB(String groupName)
        {
            Group group = new Group();

            boolean removed = false;
            group.setName(groupName);
            List groupList = group.retrieve();
            int groupCount = groupList == null ? 0 : groupList.size();
            if (groupCount > 0)
            {
                try
                {
                    removed = ((Group) groupList.get(0)).deleteData();
                }
                catch (Exception e)
                {
                    Logger.error(EXCEPTION_WHILE_REMOVING_GROUP_FROM_DB, DBUserManager.class, e);
                }
            }
            return removed;
        }

        /**
         * This name-only validation and the credential lookup below both return null for every
         * input.
         */
        public JAASUser validateUser(String userName) throws UserManagerException
        {
            return null;
        }

        public JAASUser getAuthenticatedUserCredentials(String userName) throws UserManagerException
        {
            return null;
        }

         /**
          * Returns null, not an empty list, when groupId is not positive or retrieve() gives null.
          * A null groupId throws NullPointerException from the unboxing comparison. Each
          * membership's userId goes through getUserCredentials and unresolved ids are left out:
          * three memberships with one missing user yield two entries. An exception midway is
          * logged and the partly filled list is returned.
          */
         public List<JAASUser> getAllUsersForGroup(Long groupId) throws UserManagerException
         {
             List jaasUsers = null;
             if (groupId > 0)
             {
                 try
                 {
                     UserGroup userGroup = new UserGroup();
                     userGroup.setGroupId(groupId);
                     List userGroups = userGroup.retrieve();
                     if(userGroups!=null)
                     {
                        jaasUsers = new ArrayList();
                        JAASUser jaasUser=null;
                        for(int i=0;i<userGroups.size();i++)
                        {
                            jaasUser=getUserCredentials(((UserGroup)userGroups.get(i)).getUserId());
                            if(jaasUser!=null)
                            {
                                jaasUsers.add(jaasUser);
                                
                            }

                        }
                     }
                 }
                 catch (Exception e)
                 {
                    Logger.error(EXCEPTION_WHILE_RETRIEVING_GROUP_FROM_DB, DBUserManager.class, e);
                 }
             }
             return jaasUsers;
         }

         /**
          * Loads the User row by id, copies names and login id into a fresh UserBean, then fills
          * groups and mobile devices through SecurityDBUtils. A non-positive id gives null without
          * querying, and a null id throws NullPointerException before the try. An empty retrieve()
          * result makes get(0) throw; that and any other lookup failure are logged and give null.
          */
         public JAASUser getUserCredentials(Long userId) throws UserManagerException
         {
             JAASUser jaasUser = null;
             
             if (userId > 0)
             {
                 try
                 {
                     User userQuery = new User();
                     userQuery.setId(userId);
                     User user = (User) userQuery.retrieve().get(0);
                     UserBean userBean = new UserBean();
                     // intValue() keeps only the low 32 bits, so 2147483648L becomes -2147483648
                     // in the bean and in both SecurityDBUtils lookups.
                     userBean.setUserId(userId.intValue());
                     userBean.setFirstName(user.getFirstName());
                     userBean.setLastName(user.getLastName());                       
                     

                     userBean.setGroups(SecurityDBUtils.getUserGroup(userId.intValue()));
                     userBean.setLoginId(user.getLoginId());
                     userBean.setMobileDevices(SecurityDBUtils.getMobileDevicesForUser(userId.intValue()));
                     jaasUser = new JAASUser();
                     jaasUser.setUserBean(userBean);
                 }
                 catch (Exception e)
                 {
                    Logger.error(EXCEPTION_WHILE_RETRIEVING_USER_FROM_DB, DBUserManager.class, e);
                 }
             }
             return jaasUser;
         }

          /**
           * Null or empty input gives null. Each element is cast to Long, so an Integer or other
           * type throws ClassCastException to the caller, and a null element throws
           * NullPointerException. Ids that getUserCredentials cannot resolve are skipped; the rest
           * keep the input order.
           */
          public List<JAASUser> getUsersCredentials(List<Object> userIds) throws UserManagerException
          {
              List jaasUsers = null;
              if(userIds!=null && userIds.size()>0)
              {
                   JAASUser jaasUser=null;
                   jaasUsers = new ArrayList();
                   for(int i=0;i<userIds.size();i++)
                   {
                     jaasUser = getUserCredentials((Long)userIds.get(i));
                     if(jaasUser!=null)
                     {
                         jaasUsers.add(jaasUser);
                     }
                   }
              }
              return jaasUsers;
          }

          /**
           * Ignores the criteria and returns null.
           */
          public List<User> searchUsers(Map<String,List<String>> searchCriterion)
          {
              return null;
          }
       
    }
