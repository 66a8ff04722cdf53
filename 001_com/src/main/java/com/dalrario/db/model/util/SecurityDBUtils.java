/*
 * Static helpers that read and write security and preference records through the model classes'
 * own query methods, either filled-in templates or Hibernate criteria, and turn the rows into
 * beans. Login runs getUserDetails into getUserBaseDetails, which encrypts the password and
 * matches it with the login id. It then calls getUserGroup, then getModulesForGroup for each
 * group, which calls getModuleDetails and addParameters to build each module URL, and finally
 * loads preferences per module. Stored passwords are compared in encrypted form, so every check
 * first passes the typed text through returnRelevantEncryptedPassword. Apart from the constant
 * order clause and DataModelsCacheHelper lookups, calls share no state.
 */
package com.dalrario.db.model.util;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.mobile.model.UserMobileDeviceMap;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.Role;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.db.security.model.UserRole;
import com.dalrario.magma.server.security.util.CryptoUtils;
import com.dalrario.security.bean.MobileProviderBean;
import com.dalrario.security.bean.ModuleBean;
import com.dalrario.security.bean.UserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

public class SecurityDBUtils {
	/**
	 * getModulesForGroup passes this as the third argument to retrieve, so a group's map rows, and
	 * the module beans built from them, come back in moduleOrder order.
	 */
	private static final String MODULE_ORDER_CLAUSE =
	" order by moduleOrder";

	/**
	 * Get the list of available roles
	 *
	 */
	public static String[] getAvailableRoles() {
		// retrieveAll on a blank Role returns every role row; only the role names are kept.
		Role q = new Role();
		List roleList = q.retrieveAll();

		// A null result is treated as empty, so callers get a zero-length array rather than an
		// exception.
		int count = (roleList == null ) ? 0 : roleList.size();
		String[] roles = new String[count];

		for (int i = 0; i < count; i++) {
			roles[i] = ((Role) roleList.get(i)).getRole();
		}
		// Natural String order is case-sensitive: "Admin" sorts before "admin" because 'A' (65) is
		// below 'a' (97).
		Arrays.sort(roles);

		return roles;
	}

	/**
	 * Get list of roles for given user
	 *
	 */
	public static String[] getRoles(String theUserId) {
		// Only the user id is set on the template, so retrieve matches that user's rows; unlike
		// getAvailableRoles the names are returned unsorted.
		UserRole q = new UserRole();
		q.setUserId(theUserId);
		List list = q.retrieve();

		int count = (list == null ) ? 0 : list.size();
		String[] roles = new String[count];

		for (int i = 0; i < count; i++) {
			roles[i] = ((UserRole) list.get(i)).getRole();
		}
		return roles;
	}

	/**
	 * Get all user preferences for the user
	 *
	 */
	public static final List getAllUserPreferences(long theUserId,
		String theUserUniqueId, long theDomainId, long theLanguageId) {

		// All four values narrow the search, so the list covers every module for this user, domain
		// and language.
		UserPreferences userPreferences = new UserPreferences();
		userPreferences.setDomainId(theDomainId);
		userPreferences.setUserId(theUserId);
		userPreferences.setUserUniqueId(theUserUniqueId);
		userPreferences.setLanguageId(theLanguageId);

		return userPreferences.searchData();
	}

	/**
	 * Get all user preferences for the user
	 *
	 */
	public static final Map getAllUserPreferences(long theUserId,
		String theUserUniqueId, long theDomainId, long theLanguageId,
		List theModules) {
		// Keys are the module ids autoboxed to Long, so a lookup with an Integer key finds
		// nothing.
		Map prefMap = new HashMap();
		UserPreferences userPreferences = new UserPreferences();
		// A unique id that is null or the text "null" in any case falls back to the numeric user
		// id; otherwise the unique id is searched with user id -1. Example: "NULL" uses theUserId,
		// "abc" uses "abc" and -1.
		if ( (theUserUniqueId != null) &&
				!"null".equalsIgnoreCase(theUserUniqueId))
		{
			userPreferences.setUserUniqueId(theUserUniqueId);
			userPreferences.setUserId(-1L);

		} else {
			userPreferences.setUserId(theUserId);

		}

		userPreferences.setDomainId(theDomainId);
		userPreferences.setLanguageId(theLanguageId);

		// The same template is reused and only moduleId changes, so each search keeps the user,
		// domain and language filters; theModules must be non-null and hold ModuleBean items, and
		// an empty list yields an empty map.
		for (int i = 0; i < theModules.size(); i++) {
			long moduleId = ( (ModuleBean) theModules.get(i)).getId();
			userPreferences.setModuleId(moduleId);
			List uP = userPreferences.searchData();
			prefMap.put(moduleId, uP);
		}

		return prefMap;
	}

	/**
	 * Get the root rubberband categories and the uncategorized rubberbands
	 * of the given list type for the module
	 *
	 */
	public static final List getAllRubberbands(long theUserId,
		String theUserUniqueId, long theDomainId, long theLanguageId,
		long theModuleId,String listType) {


		//Root categories of the list
		RubberbandCategory rbMasterRootCriteria = new RubberbandCategory();

		// Root categories are those whose parentCategoryId is null.
		Criterion moduleFilter = Restrictions.eq("moduleId",theModuleId);
		Criterion domainFilter = Restrictions.eq("domainId",theDomainId);
		Criterion languageFilter = Restrictions.eq("languageId", theLanguageId);
		Criterion parentFilter = Restrictions.isNull("parentCategoryId");
		// The user filter is shared by both queries and added only when listType equals "userList"
		// ignoring case, so other list types are not limited to this user.
		SimpleExpression userFilter = Restrictions.eq("userId", theUserId);
		SimpleExpression listTypeFilter = Restrictions.eq("listType", listType);

		List rbMasterCriteriaList  = new ArrayList();
		rbMasterCriteriaList.add(moduleFilter);
		rbMasterCriteriaList.add(domainFilter);
		rbMasterCriteriaList.add(languageFilter);
		if("userList".equalsIgnoreCase(listType)){
			rbMasterCriteriaList.add(userFilter);
		}
		rbMasterCriteriaList.add(listTypeFilter);
		rbMasterCriteriaList.add(parentFilter);


		//Rubberbands of the list that belong to no category
		Rubberband rbMasterSubTreeRootCriteria = new Rubberband();

		Criterion rMSTRmoduleFilter = Restrictions.eq("moduleId",theModuleId);
		Criterion rMSTRdomainFilter = Restrictions.eq("domainId",theDomainId);
		Criterion rMSTRlanguageFilter = Restrictions.eq("languageId", theLanguageId);
		// A null rubberbandCategory marks a rubberband that sits in no category.
		Criterion rMSTRcategoryFilter = Restrictions.isNull("rubberbandCategory");
		SimpleExpression rMSTRlistTypeFilter = Restrictions.eq("listType", listType);

		List rMSTRCriteriaList  = new ArrayList();
		rMSTRCriteriaList.add(rMSTRmoduleFilter);
		rMSTRCriteriaList.add(rMSTRdomainFilter);
		rMSTRCriteriaList.add(rMSTRlanguageFilter);
		if("userList".equalsIgnoreCase(listType)){
			rMSTRCriteriaList.add(userFilter);
		}
		rMSTRCriteriaList.add(rMSTRcategoryFilter);
		rMSTRCriteriaList.add(rMSTRlistTypeFilter);


		// The result holds the root RubberbandCategory objects first and the uncategorized
		// Rubberband objects after them, so callers must handle both types in one list.
		List rMSTRList = rbMasterSubTreeRootCriteria.retrieve(rMSTRCriteriaList);
		List rbMasterList = rbMasterRootCriteria.retrieve(rbMasterCriteriaList);
		rbMasterList.addAll(rMSTRList);
		return rbMasterList;
	}
	/**
	 * Get all module preferences for the user
	 *
	 */
	public static final Map getAllModulePreferences(
		String theUserUniqueId, long theDomainId, long theLanguageId,
		List theModules) {
		Map prefMap = new HashMap();

		UserPreferences userPreferences = new UserPreferences();
		// Module-level preferences are stored under marker user ids rather than a real user: -2
		// when a unique id is present, 0 otherwise, using the same "null" text rule as
		// getAllUserPreferences.
		if (theUserUniqueId != null && !"null".equalsIgnoreCase(theUserUniqueId))
		{

			userPreferences.setUserId(-2L);

		} else {

			userPreferences.setUserId(0L);

		}
		userPreferences.setDomainId(theDomainId);
		userPreferences.setLanguageId(theLanguageId);

		// As in getAllUserPreferences, each module gets its own search and the map key is the Long
		// module id.
		for (int i = 0; i < theModules.size(); i++) {
			long moduleId = ( (ModuleBean) theModules.get(i)).getId();
			userPreferences.setModuleId(moduleId);
			List uP = userPreferences.searchData();
			prefMap.put(moduleId, uP);
		}

		return prefMap;
	}
	/**
	 * Get all system preferences for the domain
	 *
	 */
	public static final List getAllSystemPreferences(long theDomainId) {
		UserPreferences userPreferences = new UserPreferences();

		userPreferences.setDomainId(theDomainId);
		// Module id 0 with only the domain set selects the system-wide rows; user and language are
		// not set on the template.
		userPreferences.setModuleId(0L);
		return userPreferences.searchData();
	}

	/**
	 * Check whether the user is valid or not.
	 */
	public static boolean validateUser(String theId, String thePassword) {

		// A null id or a password StringUtils.isNull rejects returns false without a query.
		if (theId == null || StringUtils.isNull(thePassword)) {
			return false;
		}
		// The typed password is encrypted first because the stored column holds the encrypted
		// form; any matching row counts as valid.
		String encryptedPwd = returnRelevantEncryptedPassword(thePassword);
		User user = new User();
		user.setLoginId(theId);
		user.setPassword(encryptedPwd);

		List users = user.searchData();
		if (users != null && users.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method returns true if the login credentials are valid
	 * without having to encrpyt the password. This method is used to check
	 * the password when the password is changed by the user.
	 */
	public static boolean isValidUser(String theId,
	String thePassword) {
		// Only nulls are rejected here and the password goes to the search unchanged, so callers
		// pass the value in its stored form.
		if (theId == null || thePassword == null) {
			return false;
		}
		User user = new User();
		user.setLoginId(theId);
		user.setPassword(thePassword);
		List users = user.searchData();
		if (users != null && users.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the UserBean if the login credentials are valid
	 *
	 */
	public static UserBean getUserBaseDetails(String theId,
		String thePassword) {
		UserBean userBean = null;
		// Same guard as validateUser; the method returns null for bad input or no match.
		if (theId == null || StringUtils.isNull(thePassword)) {
			return userBean;
		}
		try {
			// Encrypted exactly as in validateUser so the login id plus stored password match.
			String encryptedPwd = returnRelevantEncryptedPassword(thePassword);
			User user = new User();
			user.setLoginId(theId);
			user.setPassword(encryptedPwd);

			List users = user.searchData();
			if (users != null && users.size() > 0) {
				userBean = new UserBean();
				// If several users match, the first row is used.
				User u = (User) users.get(0);
				userBean.setLoginId(u.getLoginId());
				userBean.setEmail(u.getEmail());
				userBean.setFirstName(u.getFirstName());
				userBean.setLastName(u.getLastName());
				userBean.setPhoneNumber(u.getPhoneNo());
				// The id is narrowed to int, the form getUserGroup and the URL parameters use.
				userBean.setUserId(u.getId().intValue());
				userBean.setDomainId(u.getDomainId());

				// A missing changePassword flag defaults to prompting, and a missing active flag,
				// below, defaults to active.
				if (u.getChangePassword() != null) {
					userBean.setPasswordPrompt(u.getChangePassword());
				}
				else {
					userBean.setPasswordPrompt(true);
				}

				if (u.getActive() != null) {
					userBean.setActive(u.getActive());
				}
				else {
					userBean.setActive(true);
				}
				// The organization is left unset on the bean when the row has none.
				if(u.getOrganizationId() != null){
					userBean.setOrganizationId(u.getOrganizationId());
				}
				//get the user groups
				userBean.setGroups(getUserGroup(u.getId().intValue()));
			} else {
				// No match leaves the bean null; any exception from the lookup is rethrown
				// unchecked as EHRuntimeException.
				Logger.warn("User not found for user" + theId , SecurityDBUtils.class);
			}
		} catch (Exception e) {
			throw new EHRuntimeException(e);
		}

		return userBean;
	}

	/**
	 * Returns the UserBean if the login credentials are valid
	 *
	 */
	public static UserBean getUserDetails(String theId,
		String thePassword, int theLanguageId) {
		UserBean userBean = null;
		// Only nulls are checked here; an empty password reaches getUserBaseDetails, which returns
		// null for it.
		if (theId == null || thePassword == null) {
			return userBean;
		}
		try {
			//populate the user details
			userBean = getUserBaseDetails(theId, thePassword);

			List modules = new ArrayList();
			List groupModules = null;
			List retVal = null;

			if (userBean != null) {
				// The charset is copied only when the cache holds a LanguageMaster for this
				// language id.
				userBean.setLanguageId((long) theLanguageId);
				userBean.setLanguageCd(DataModelsCacheHelper.
									   getLanguageCode(theLanguageId));
			        LanguageMaster languageMaster = DataModelsCacheHelper.
				                getLocaleInformation((long) theLanguageId);
				if(languageMaster!=null)
				userBean.setLanguageCharSet(languageMaster.getCharset());

				List userGroups = userBean.getGroups();
				String identifyingId=null;
				// A positive numeric id is used; otherwise the unique id is used. The chosen value
				// becomes the userId parameter in every module URL.
				if (userBean.getUserId() > 0) {
					identifyingId= String.valueOf(userBean.getUserId());
				}
				else {
					identifyingId=userBean.getUserUniqueId();
				}

				if (userGroups != null && userGroups.size() > 0) {

					for (int i = 0; i < userGroups.size(); i++) {
						// Group ids are Long values from getUserGroup, turned into an int through
						// their text form.
						retVal = getModulesForGroup(identifyingId,
							Integer.parseInt(userGroups.get(i).toString()),
							userBean.getDomainId(), (long) theLanguageId);

						// groupModules is created on the first pass so the duplicate check below
						// has a list even if every group returns null.
						if (StringUtils.isNull(groupModules)) {
							groupModules = new ArrayList();
						}

						// A group with no modules returns null and is skipped.
						if (StringUtils.isNull(retVal)) {
							//Has null bcos if any group return no module
							//then dont throw exception just continue.
						} else {
							groupModules.addAll(retVal);
						}
					}
					// Duplicates are dropped by module id and the first occurrence wins. Example:
					// groups 3 and 5 both give module 12, so the bean from group 3 stays and its
					// URL carries groupId=3.
					if(groupModules!=null&&groupModules.size()>0){
						//remove the duplicates if any
						for(int i=0;i<groupModules.size();i++){
							boolean isValid = false;
							ModuleBean module = (ModuleBean)groupModules.get(i);
							if(modules.size()>0){
								for(int j=0;j<modules.size();j++){
									if(((ModuleBean)modules.get(j)).getId()==module.getId()){
										isValid=true;
										break;
									}
								}
							}
							if(!isValid){
								modules.add(groupModules.get(i));
							}
						}
					}
				}

				// Sorting uses ModuleBean's own compareTo, so the order of groups does not decide
				// the final order.
				if (!StringUtils.isNull(modules)) {
					Collections.sort(modules);
				}

				// Preferences are fetched only for the deduplicated modules, one search per
				// module.
				userBean.setUserPreferencesMap(getAllUserPreferences(userBean.
					getUserId(), userBean.getUserUniqueId(),
					userBean.getDomainId().longValue(),
					userBean.getLanguageId().longValue(), modules));
				userBean.setModules(modules);

				// Module preferences use the same module list, keyed by Long module id.
				userBean.setModulePreferencesMap(getAllModulePreferences(userBean.getUserUniqueId(),
					userBean.getDomainId(), userBean.getLanguageId(),modules));

				userBean.setLanguageId((long) theLanguageId);
			} else {
				Logger.warn("User not found for user" + theId , SecurityDBUtils.class);
			}
		} catch (Exception e) {
			// Exceptions from any step, including the group and module lookups, reach the caller
			// as EHRuntimeException.
			throw new EHRuntimeException(e);
		}

		return userBean;
	}

	/**
	 * Return the user groups
	 *
	 */
	public static List<Long>  getUserGroup(int theUserId) {
		// The list is never null: a non-positive id or a user with no groups yields an empty list,
		// the latter with a warning.
		List<Long> retVal = new ArrayList<Long>();
		if (theUserId > 0) {
			try {
				UserGroup query = new UserGroup();
				query.setUserId((long) theUserId);
				List list = query.searchData();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						retVal.add( ( (UserGroup) list.get(i)).getGroupId());
					}
				} else {
					Logger.warn("No group is mapped for user=" + theUserId , SecurityDBUtils.class);
				}
			} catch (Exception e) {
				throw new EHRuntimeException(e);
			}
		}
		return retVal;
	}


	/**
	 * Get the modules for the given group.
	 */
	public static List getModulesForGroup(String theUserId, int theGroupId,
		Long domainId, Long languageId) {
		// The result is null, not empty, when the group id is not positive or no module bean could
		// be built, so callers must check for null.
		List modules = null;
		if (theGroupId > 0) {
			try {
				// The ids of modules already added for this group; a second map row for the same
				// module is skipped. An id is recorded only after its bean is built, so a later
				// row can retry a module whose lookup returned null.
				Vector moduleList = new Vector();
				ModuleBean readyBean = null;

				ModuleGroupMap query = new ModuleGroupMap();
				query.setDomainId(domainId);
				query.setGroupId(Long.valueOf(theGroupId));

				// Rows are filtered by domain and group and ordered by moduleOrder.
				List list = query.retrieve(null,null,MODULE_ORDER_CLAUSE);

				int count = (list == null) ? 0 : list.size();
				for (int i = 0; i < count; i++) {
					// The query variable is reused to hold the current row.
					query = (ModuleGroupMap) list.get(i);
					Long moduleIdLong = query.getModuleId();
					if (!moduleList.contains(moduleIdLong)) {
						if (modules == null) {
							modules = new ArrayList();
						}
						// The module id is narrowed to int and the row's moduleOrder is passed on
						// for the bean's ordering.
						readyBean = getModuleDetails(theUserId, theGroupId,
							( (ModuleGroupMap) list.get(i)).getModuleId().
							intValue(), domainId, languageId,
							( (ModuleGroupMap) list.get(i)).getModuleOrder());
						if (readyBean != null) {
							modules.add(readyBean);
							moduleList.add(moduleIdLong);
						}
					}
				}
			} catch (Exception e) {
				throw new EHRuntimeException(e);
			}
		}
		return modules;
	}

	/**
	 * Populate and return module bean if moduleid>0.
	 *
	 */
	private static ModuleBean getModuleDetails(String theId, int theGroupId,
		int theModuleId, Long domainId, Long languageId, Integer order) {
		ModuleBean mb = null;
		// A non-positive module id returns null without a query.
		if (theModuleId > 0) {
			try {
				Module query = new Module();
				Collection inputCriteria = new ArrayList();
				// The module is fetched by primary key through a criteria list.
				inputCriteria.add(Restrictions.eq("id", Long.valueOf(theModuleId)));
				List list = query.retrieve(inputCriteria);
				if (list != null && list.size() > 0) {
					Module module = (Module) list.get(0);
					mb = new ModuleBean();
					mb.setName(module.getName());
					mb.setGroupId(theGroupId);
					mb.setId(theModuleId);
					mb.setDomainId(domainId);
					mb.setLanguageCd(DataModelsCacheHelper.getLanguageCode(
						languageId));

					// A missing mobileSpecific flag is stored as false.
					if (module.getMobileSpecific() != null) {
						mb.setMobileSpecific(module.getMobileSpecific());
					}
					else {

						mb.setMobileSpecific(Boolean.FALSE);
					}
					// The generated URL, with its query string, comes first; the module's own
					// parameters text is appended unchanged after it.
					String finalUrl = addParameters(module.getUrlId(),
						theId, theGroupId, theModuleId,
						domainId, languageId, mb.getLanguageCd());

					if (!StringUtils.isNull(module.getParameters())) {
				                finalUrl += module.getParameters();
					}

					mb.setUrl(finalUrl);
					// With no order value the bean keeps its default ordering.
					if (order != null) {
						mb.setModuleordering(order.intValue());
					}

				} else {
					// No module row leaves the bean null, which getModulesForGroup skips.
					Logger.warn("No Module details found for moduleid=" + theModuleId , SecurityDBUtils.class);
				}
			} catch (Exception e) {
				throw new EHRuntimeException(e);
			}

		}
		return mb;
	}

	/**
	 * This method returns the URL with appropriate parameters appended to it.
	 */
	private final static String addParameters(Long moduleUrlId, String appuserId,
	int groupId, int moduleId,Long dominId,Long langId ,String languageCd) {
		// A missing URL master returns null, and an empty URL is returned without parameters.
		ModuleUrlMaster moduleUrlMaster = DataModelsCacheHelper.getModelUrlModel(moduleUrlId);


		String url = null;
		if (moduleUrlMaster != null) {
			url = moduleUrlMaster.getUrl();
			if (!StringUtils.isNull(url)) {
				//First check if this is a LocalServer module or remoteServer
				if (!URLUtils.startsWithProtocol(url)) {
					//LocalServer module. Append context name
					url = ServerUtils.getContextName() + url;
				}

				// String.valueOf turns a null Long or language code into the text "null", so each
				// parameter always has a value.
				String[][] params = {
					{
					"userId", appuserId}, {
					"groupId", String.valueOf(groupId)}, {
					"domainId", String.valueOf(dominId)}, {
					"moduleId", String.valueOf(moduleId)}, {
					"languageId", String.valueOf(langId)},{
					"languageCd", String.valueOf(languageCd)}
				};
				// The two extra pairs come from AdminConfigUtils and are added only when the flag
				// is true; a null flag counts as false.
				if (moduleUrlMaster.getRequiresGEKey() != null &&
					moduleUrlMaster.getRequiresGEKey()) {
					params = ArrayUtils.add(
						params,
						new String[][]
						{
						{
						"gekey",  AdminConfigUtils.getGEKey()}, {
						"geclientid", AdminConfigUtils.getGEClientId()}
					});
				}

				// The first argument tells getQueryString whether the URL already contains a "?".
				url += ServerUtils.getQueryString(url.indexOf("?") >= 0, params, null);
			}
		}
		return url;
	}

	/**

	 * Just returns "true"
	 *
	 * @return
	 */
	public static boolean isPasswordSecured() {
		// Because this is constant true, the returnRelevant methods always take the encrypt or
		// decrypt branch.
		return true;
	}

	/**
	 * Get the encrypted password
	 *
	 * @param password
	 * @return
	 */
	public static String getEncryptedPassword(String password) {
		String encrptyedPassword = null;
		// A null or whitespace-only password returns null without calling CryptoUtils. Example: "
		// " gives null.
		if (password != null && password.trim().length() > 0) {
			encrptyedPassword = CryptoUtils.encrypt(null, password);
		}
		return encrptyedPassword;
	}

	/**
	 * Get the decreptd password
	 *
	 * @param password
	 * @return
	 */
	public static String getDecreptedPassword(String password) {
		String decryptedPassword = null;
		if (password != null && password.trim().length() > 0) {
			// Same guard as getEncryptedPassword: null or whitespace-only input gives null.
			decryptedPassword = CryptoUtils.decrypt(null, password);
		}
		return decryptedPassword;
	}

	/**
	 * Get the encrypted password if passwords are secured
	 *
	 * @param password
	 * @return
	 */
	public static String returnRelevantEncryptedPassword(String password) {
		String encrptyedPassword = null;
		// Whitespace-only input gives null here too, which is why callers check StringUtils.isNull
		// before encrypting.
		if (password != null && password.trim().length() > 0) {
			if (isPasswordSecured()) {
				encrptyedPassword = getEncryptedPassword(password);
			} else {
				encrptyedPassword = password;
			}
		}
		return encrptyedPassword;
	}

	/**
	 * Get the decreptd password
	 *
	 * @param password
	 * @return
	 */
	public static String returnRelevantDeCreptedPassword(String password) {
		String decryptedPassword = null;
		// Mirrors returnRelevantEncryptedPassword with the same empty-input rule.
		if (password != null && password.trim().length() > 0) {
			if (isPasswordSecured()) {
				decryptedPassword = getDecreptedPassword(password);
			} else {
				decryptedPassword = password;
			}
		}
		return decryptedPassword;
	}


	/**
	 * Updates the password of the user with the given login id and clears
	 * the change password flag.
	 *
	 * @param theId
	 * @param thePassword
	 * @return
	 */
	public static boolean changePassword(String theId,
	String thePassword, String theNewPassword) {
		boolean update = false;
		// The user is found by login id alone and the first match is updated; thePassword only has
		// to be non-null. The result is whatever updateData reports.
		if (theId != null && thePassword != null && theNewPassword != null) {
			String encryptedPwd = returnRelevantEncryptedPassword(theNewPassword);
			User user = new User();
			user.setLoginId(theId);
			List users = user.searchData();
			if (users != null && users.size() > 0) {
				user = (User) users.get(0);
				user.setPassword(encryptedPwd);
				// Clearing the flag makes getUserBaseDetails stop setting the password prompt for
				// this user.
				user.setChangePassword(false);
				update = user.updateData();
			}
		}
		return update;
	}


	/**
	 * Checks if the password given id valid or not.
	 *
	 * @param theId
	 * @param thePassword
	 * @return
	 */
	public static boolean checkExistingPassword(int theId,
	String thePassword, String theEnteredPassword) {
		boolean retVal = false;
		// True only when a row has this id and the encrypted thePassword, and the stored value
		// also equals the encrypted theEnteredPassword. This relies on encrypting the same text
		// always giving the same value.
		if (theId > 0 && thePassword != null && theEnteredPassword != null) {
			String encryptedPreviousPwd = returnRelevantEncryptedPassword(
					thePassword);
			User user = new User();
			Collection col = new ArrayList();
			col.add(Restrictions.eq("id", Long.valueOf(theId)));
			col.add(Restrictions.eq("password", encryptedPreviousPwd));
			List users = user.retrieve(col);
			String encryptedEnteredPwd = returnRelevantEncryptedPassword(
					theEnteredPassword);
			if (users != null && users.size() > 0) {

				String currentPwd = ( (User) users.get(0)).getPassword();
				if (currentPwd.equals(encryptedEnteredPwd)) {
					retVal = true;
				}

			}
		}
		return retVal;
	}


	/**
	 * Changes the password if the current credentials are valid and
	 * returns true in that case.
	 *
	 * @param theId
	 * @param thePassword
	 * @return
	 */
	public static boolean changePassword(int theId,
	String thePassword, String theNewPassword) {
		boolean update = false;
		// The current password is checked by matching id and its encrypted form before anything
		// changes; no match returns false.
		if (theId > 0 && thePassword != null && theNewPassword != null) {
			String encryptedPwd = returnRelevantEncryptedPassword(thePassword);
			User user = new User();
			Collection col = new ArrayList();
			col.add(Restrictions.eq("id", Long.valueOf(theId)));
			col.add(Restrictions.eq("password", encryptedPwd));
			List users = user.retrieve(col);
			if (users != null && users.size() > 0) {
				User u = (User) users.get(0);
				// The update runs between beginTransaction and endTransaction on the same session,
				// and true is returned once that completes.
				Session sess = u.beginTransaction();
				u.setPassword(returnRelevantEncryptedPassword(theNewPassword));
				u.setChangePassword(false);
				u.updateData();
				u.endTransaction(sess, true);
				update = true;
			}

		}
		return update;
	}

	/**
	 * Return the GroupId asscoiated with the Group Name.
	 *
	 */
	public static int getGroupId(String theName) {
		// The result is -1 for an empty name, for no match or when the lookup throws, since the
		// exception is swallowed; otherwise it is the first matching group's id.
		int retVal = -1;
		if (theName != null && theName.trim().length() > 0) {
			Group group = new Group();
			group.setName(theName);
			try {
				List groups = group.retrieve();
				if (groups != null && groups.size() > 0) {
					Group g = (Group) groups.get(0);
					retVal = g.getId().intValue();
				}
			} catch (Exception e) {
			}
		}
		return retVal;
	}

	/**
	 * Add a new group..
	 *
	 */
	public static int addGroup(String theName,int theLanguageId) {
		// New groups always get domain 1 and the current time; the id is read after insertData
		// assigns it, and any failure leaves -1.
		int retVal = -1;
		if (theName != null && theName.trim().length() > 0) {
			try {
				Group group = new Group();
				group.setName(theName);
				group.setCreatedDate(new Date());
				group.setDomainId(1l);
				group.setLanguageId((long)theLanguageId);
				group.insertData();
				retVal = group.getId().intValue();
			} catch (Exception e) {
			}
		}
		return retVal;
	}



	/**
	 * Returns a mask of "~" characters as long as the decrypted password.
	 */
	public static String getVirtualPassword(String theEncPass) {
		// The mask has one "~" per decrypted character and empty input gives "". Example: a
		// password that decrypts to "abc" becomes "~~~".
		StringBuffer passBuffer = new StringBuffer();
		if(!StringUtils.isNull(theEncPass)){
			String pass= SecurityDBUtils.getDecreptedPassword(theEncPass);
			for(int i=0;i<pass.length();i++){
				passBuffer.append("~");
			}
		}
		return passBuffer.toString();
	}

	/**
	 * This method returns a list of Mobile Providers for a user.
	 * @param userId
	 * @return List
	 */
	public static List<MobileProviderBean> getMobileDevicesForUser(int userId){
		// The result is null, not empty, when the id is not positive or no device rows exist.
		List mobileProviders = null;
		UserMobileDeviceMap userMobDeviceMap = null;
		MobileProviderBean mobProviderBean = null;
		if(userId>0){
			userMobDeviceMap = new UserMobileDeviceMap();
			userMobDeviceMap.setUserId((long) userId);
	         List userMobileDeviceMap = userMobDeviceMap.retrieve();
	         if(userMobileDeviceMap!=null && userMobileDeviceMap.size()>0){
	        	 mobileProviders = new ArrayList();
	        	 for(int i=0;i<userMobileDeviceMap.size();i++){
	        		 // The template variable is reused to hold each row, and each row becomes one
	        		 // bean with its token and provider type.
	        		 userMobDeviceMap = (UserMobileDeviceMap)userMobileDeviceMap.get(i);
	        		 mobProviderBean = new MobileProviderBean();
	        		 mobProviderBean.setDeviceToken(userMobDeviceMap.getDeviceToken());
	        		 mobProviderBean.setProviderType(userMobDeviceMap.getProviderType());
	        		 mobileProviders.add(mobProviderBean);
	        	 }
	         }
		}
		return mobileProviders;
	}


	/**
	 * This method returns the users ID when usernam is passed.
	 * @param loginId
	 * @return the user's id
	 */
	public static Long getUserID(String loginId) {
		// The result is null for a null login id or no match; otherwise it is the first matching
		// user's id, and lookup failures are rethrown as EHRuntimeException.
		if (loginId == null) {
			return null;
		}

		try {
			User user = new User();
			user.setLoginId(loginId);

			List userList = user.searchData();

			if (userList != null && userList.size() > 0) {
				User userFound = (User) userList.get(0);

				if (userFound == null) {
					return null;
				}

				return userFound.getId();
			}
		} catch (Exception e) {
			throw new EHRuntimeException(e);
		}

		return null;
	}




}
