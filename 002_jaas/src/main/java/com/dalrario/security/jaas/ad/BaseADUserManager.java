/*
 * Reads users and groups from Active Directory through one lazily opened directory context, and
 * validates logins through JAAS. Each lookup method calls initialize when dirContext is null, so
 * the context comes from ADUtils once and later calls reuse it. Group lookups search each base in
 * the colon-separated group search principal from LDAPConfigUtils and keep the value of each hit's
 * first RDN. User lookups turn directory attributes into User or UserBean objects, and
 * fetchUserCustomProperties maps memberOf group names to database ids through SecurityDBUtils.
 * validateUser runs a full JAAS login, while getAuthenticatedUserCredentials only reads the
 * directory entry for a login id and checks no password.
 */
package com.dalrario.security.jaas.ad;

import com.obrerex.magma.server.admin.LDAPConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.User;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.AuthCallBackHandler;
import com.dalrario.security.jaas.JAASToSTASTransformer;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.UserManagerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Base Active Directory user manager. Group and user lookups and login validation are implemented;
 * the modifying operations are no-ops that return false or null.
 */
public abstract class BaseADUserManager implements JAASUserManager {
    /**
     * Shared by every lookup method. It is null until initialize succeeds, and this class assigns
     * it only there, so the first context opened serves all later calls.
     */
    protected DirContext dirContext;
     protected static final String EXCEPTION_OCCURED_WHILE_GETTING_GROUP_DETAILS_FROM_LDAP =
             " Exception occured while fetching group details from ldap";
    public static final String LDAP_SERVER_DOMAIN_NAME="LDAPDomainName";

    protected static final String EQUAL_TO = "=";
    protected static final String COMMA = ",";
    private static final String CN = "cn";
    /**
     * The one-argument getGroupFilterExpression cuts the last ')' off this filter and appends its
     * own cn clause, so the value must keep ending with the ')' that closes the '&'.
     */
    private static final String SEARCH_CLASS_FOR_GROUPS="(&(objectClass=group))";
    private static final String MEMBER="memberOf";
    private static final String  SAM_ACCOUNT_NAME="sAMAccountName";
    private static final String  SN="sn";
    private static final String GIVEN_NAME="givenname";
    private static final String MAIL="mail";
    private static final String TELEPHONE_NUMBER="telephonenumber";
    /**
     * Tokens from memberOf DNs are tested against both cases, so 'CN=Admins' and 'cn=Admins' both
     * count; startsWith accepts any token that begins with those two letters.
     */
    private static final String UPPERCASE_CN="CN";
    /**
     * Group names equal to BUILTIN or USER, ignoring case, are dropped when parsing memberOf. For
     * example, in 'CN=Users,CN=Builtin,DC=example' both tokens are dropped.
     */
    private static final String BUILTIN="Builtin";
    private static final String USER="USERS";
    private static final String USER_PASSWORD="userPassword";
    protected static final String NO_SUBJECT_FOUND_WHILE_VALIDATING_USER =
            " No Subject found while valdiating User";
    protected static final String INVALID_LOGIN_PASSWORD = " Invalid Login/Password";//$NON-NLS-1$
    protected static final String EXCEPTION_WHILE_VALIDATING_THE_USER =
            " Exception while validating the user ";//$NON-NLS-1$
    protected static final String NO_PRIMARY_PROP_WHILE_VALIDATING_USER =
            " No primary properties defined while valdiating User";

    /**
     * Opens the context only when none exists, so repeated calls cost nothing. A LoginException
     * from ADUtils becomes a UserManagerException carrying only its text, and dirContext stays
     * null so the next call tries again.
     */
    public void initialize() throws UserManagerException {
        if(dirContext==null){
            try {
                dirContext=ADUtils.getDirectoryContext();
            } catch (LoginException e) {
                throw new UserManagerException(e.toString());
            }
        }
    }

    public boolean addRole(String name, List users) throws UserManagerException {
        return false;
    }

    public boolean addUser(String loginId, String password) throws UserManagerException {
        return false;
    }

    public boolean addUser(String loginId, String password, List roles) throws UserManagerException {
        return false;
    }

    public boolean changePassword(String name, String oldPassword, String newPassword) throws UserManagerException {
        return false;
    }

    /**
     * Returns the names of all group entries under each configured base. A null group search
     * principal gives an empty list without any search. Any failure, including a failed
     * initialize, is logged and thrown as UserManagerException, so the caller never gets a partial
     * list.
     */
    public List<String> getAllRoles() throws UserManagerException {
        List roles=new ArrayList();
        try {
            if(dirContext==null){
               initialize();
            }

            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration results;
            try {
                String searchGroupPrincipal=LDAPConfigUtils.getSearchGroupPrincipal();
                if(searchGroupPrincipal !=null){
                    // The configured value may hold several base DNs separated by ':'. Each is
                    // searched in turn with the same subtree controls, and the results from all
                    // bases go into one list.
                    String[] baseDns=searchGroupPrincipal.split(":");
                    for(String groupSearchBase: baseDns) {
                        if(groupSearchBase!=null){
                            results = dirContext.search(groupSearchBase,getGroupFilterExpression(), sc);
                            while (results.hasMoreElements()) {
                                // getName gives the hit's name relative to the search base, for
                                // example 'CN=Admins,OU=Groups'.
                                String groupName=((SearchResult) results.next()).getName();
                                // Example: 'CN=Admins,OU=Groups' splits on ',' to 'CN=Admins',
                                // whose part after '=' is 'Admins'. A name with no comma, such as
                                // 'CN=Admins', is split on '=' directly. The contains check keeps
                                // each name once even when several bases return the same group.
                                if(groupName.indexOf(COMMA)>0){
                                    String[] groups=groupName.split(COMMA);
                                    String group=groups[0];
                                    if(groupName.indexOf(EQUAL_TO)>0 && !roles.contains(group.split(EQUAL_TO)[1])){
                                        roles.add(group.split(EQUAL_TO)[1]);
                                    }
                                }else{
                                    if(groupName.indexOf(EQUAL_TO)>0 && !roles.contains(groupName.split(EQUAL_TO)[1])){
                                        roles.add(groupName.split(EQUAL_TO)[1]);
                                    }
                                }

                            }
                            results.close();
                        }
                    }
                }
            }catch(Exception e){
                Logger.error(EXCEPTION_OCCURED_WHILE_GETTING_GROUP_DETAILS_FROM_LDAP,BaseADUserManager.class,e);
                throw new UserManagerException(e.toString());
            }

        } catch (Exception e) {
            Logger.error(EXCEPTION_OCCURED_WHILE_GETTING_GROUP_DETAILS_FROM_LDAP,BaseADUserManager.class,e);
            throw new UserManagerException(e.toString());

        }
        return roles;

    }

    /**
     * Maps each search hit to a User. Any failure is logged and returns null, not the users built
     * before it.
     */
    public List<User> searchUsers(Map<String, List<String>> searchParams) {
        // Each hit becomes one User, in the order the enumeration returns them. Attributes missing
        // from an entry leave that field of its User unset.
        List<User> searchUsers=new ArrayList<User>();
        NamingEnumeration results=null;
        try {
            if(dirContext==null){
                initialize();
            }
            // The search criteria go to ADUtils as given; this method only reads the results.
            results = ADUtils.searchForUserInDistNames(dirContext, searchParams);
            while (results.hasMoreElements()) {
                Attributes attributes = ((SearchResult) results.next()).getAttributes();
                User user=new User();
                // With the JDK's BasicAttribute, toString gives the id, a colon, a space and the
                // values, for example 'sn: Doe'. Cutting id length plus one characters and
                // trimming leaves 'Doe'. An attribute with several values keeps them all in the
                // one string.
                if(attributes.get(SAM_ACCOUNT_NAME) !=null){
                    user.setLoginId(attributes.get(SAM_ACCOUNT_NAME).toString().substring(SAM_ACCOUNT_NAME.length()+1).trim());
                }
                if(attributes.get(GIVEN_NAME) !=null){
                    user.setFirstName(attributes.get(GIVEN_NAME).toString().substring(GIVEN_NAME.length()+1).trim());
                }
                if(attributes.get(SN) !=null){
                    user.setLastName(attributes.get(SN).toString().substring(SN.length()+1).trim());
                }
                if(attributes.get(MAIL) !=null){
                    user.setEmail(attributes.get(MAIL).toString().substring(MAIL.length()+1).trim());
                }

                // The password field is filled only when the directory returns this attribute in
                // the entry.
                if(attributes.get(USER_PASSWORD) !=null){
                    user.setPassword(attributes.get(USER_PASSWORD).toString().substring(USER_PASSWORD.length()+1).trim());
                }
                searchUsers.add(user);
                
            }
        } catch (Exception e) {
            Logger.error("Error while searching users in AD Server", BaseADUserManager.class, e);
            searchUsers = null;
        }

        return searchUsers;
    }

    /**
     * Works like getAllRoles(), but the filter also matches cn against groupName. The result holds
     * the groups whose names contain it, or match it as a pattern when it holds '*', reduced to
     * first-RDN values and listed once each.
     */
    public List<String> getAllRoles(String groupName)throws UserManagerException {
        List roles=new ArrayList();
        try {
            if(dirContext==null){
                initialize();
            }
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            NamingEnumeration results;
            String searchGroupPrincipal=LDAPConfigUtils.getSearchGroupPrincipal();
            if(searchGroupPrincipal !=null){
                String[] baseDns=searchGroupPrincipal.split(":");
                for(String groupSearchBase: baseDns) {
                    if(groupSearchBase!=null){
                        results = dirContext.search(groupSearchBase, getGroupFilterExpression(groupName), sc);
                        while (results.hasMoreElements()) {
                            String group = ((SearchResult) results.next()).getName();
                            // This test compares the whole relative name, while the list holds
                            // extracted values; the inner contains tests on the extracted value
                            // are what keep entries unique.
                            if (!roles.contains(group)) {
                                if(group.indexOf(COMMA)>0){
                                    String[] groups=group.split(COMMA);
                                    String newGroupName=groups[0];
                                    if(group.indexOf(EQUAL_TO)>0 && !roles.contains(newGroupName.split(EQUAL_TO)[1])){
                                        roles.add(newGroupName.split(EQUAL_TO)[1]);
                                    }
                                }else{
                                    if(group.indexOf(EQUAL_TO)>0 && !roles.contains(group.split(EQUAL_TO)[1])){
                                        roles.add(group.split(EQUAL_TO)[1]);
                                    }
                                }                                
                            }
                        }
                        results.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(EXCEPTION_OCCURED_WHILE_GETTING_GROUP_DETAILS_FROM_LDAP,BaseADUserManager.class,e);
            throw new UserManagerException(e.toString());
        }
        return roles;
    }

    /**
     * Protected so a subclass can supply another filter; getAllRoles() passes the result to the
     * search unchanged.
     */
    protected String getGroupFilterExpression(){
         return SEARCH_CLASS_FOR_GROUPS;
    }

    /**
     * groupName must not be null. The method cuts the final ')' from the base filter and appends a
     * cn clause and the closing parentheses. Example: 'adm' gives
     * '(&(objectClass=group)(cn=*adm*))', a substring match, while 'ad*' gives
     * '(&(objectClass=group)(cn=ad*))', the caller's own pattern.
     */
    protected String getGroupFilterExpression(String groupName){
         StringBuffer filterExp=new StringBuffer(SEARCH_CLASS_FOR_GROUPS.substring(0,SEARCH_CLASS_FOR_GROUPS.length()-1));
         if(groupName.indexOf("*") >=0){
              filterExp.append("(cn=").append(escapeFilterValue(groupName)).append("))");
         }else{
              filterExp.append("(cn=*").append(escapeFilterValue(groupName)).append("*))");
         }
         return filterExp.toString();
    }

    // Escapes LDAP filter metacharacters; '*' is kept so wildcard searches still work.
    protected static String escapeFilterValue(String value){
         StringBuilder escaped=new StringBuilder();
         // Each backslash, parenthesis or NUL becomes a backslash and two hex digits, so 'a(b)'
         // becomes 'a\28b\29'. An input that is already escaped has its backslashes escaped again.
         for(char c : value.toCharArray()){
              switch(c){
                   case '\\': escaped.append("\\5c"); break;
                   case '(': escaped.append("\\28"); break;
                   case ')': escaped.append("\\29"); break;
                   case '\0': escaped.append("\\00"); break;
                   default: escaped.append(c);
              }
         }
         return escaped.toString();
    }
    /**
     * These lookups return null without a search, so callers must read null as no data.
     */
    public List getAllUsers() throws UserManagerException {
        return null;
    }

    public List getAllUsersForRole(String roleName) throws UserManagerException {
        return null;
    }

    public Map getOptions() {
        return null;
    }

    public boolean modifyRole(String name, List users) throws UserManagerException {
        return false;
    }

    public boolean modifyUser(String loginId, List roles) throws UserManagerException {
        return false;
    }

    public boolean removeRole(String name) throws UserManagerException {
        return false;
    }

    public boolean removeUser(String loginId) throws UserManagerException {
        return false;
    }

    /**
     * Builds one UserBean from the directory entries that match userName. It returns null when
     * nothing matches or no context can be opened. Every matching entry is read into the same
     * bean, so later entries overwrite fields while group ids from all entries add up. A failure
     * is logged and whatever was built before it is returned.
     */
    protected UserBean fetchUserCustomProperties(String userName) {
        UserBean userBean = null;
        List groups = new ArrayList();
        try {
            // Called every time; initialize returns at once when a context exists. If it throws,
            // the outer catch logs the error and null is returned, since no bean exists yet.
            initialize();
            if (dirContext == null) {
                return null;
            }
            NamingEnumeration results = ADUtils.searchForUserInDistNames(dirContext, userName,null);
            while (results.hasMore()) {
                // The bean is created only on the first match, so no match leaves it null.
                // getAuthenticatedUserCredentials reads that null as failed authentication.
                if (userBean == null) {
                    userBean = new UserBean();
                }
                Attributes attributes = ((SearchResult) results.next()).getAttributes();
                // The attribute name comes from getGroupPropertyName, memberOf unless a subclass
                // overrides it. A missing attribute only means no groups for that entry.
                Attribute attribute = attributes.get( getGroupPropertyName());
                NamingEnumeration groupNames = attribute == null ? null : attribute.getAll();
                while (groupNames != null && groupNames.hasMore()) {
                    String distinguishedName = (String) groupNames.next();
                    // Every comma-separated token starting with cn or CN is taken, not only the
                    // first RDN. Example: 'CN=Admins,OU=Groups,DC=example' yields 'Admins', and
                    // 'CN=Domain Users,CN=Users,DC=example' yields 'Domain Users' and drops
                    // 'Users'.
                    StringTokenizer st = new StringTokenizer(distinguishedName, COMMA);
                    while (st.hasMoreTokens()) {
                        String nextElement = st.nextToken();
                        if (nextElement.startsWith(CN)||nextElement.startsWith(UPPERCASE_CN)) {
                            String groupName = nextElement.substring(nextElement.indexOf(EQUAL_TO) + 1, nextElement.length());
                            if (!groupName.equalsIgnoreCase(USER)&&!groupName.equalsIgnoreCase(BUILTIN)) {
                                // Only groups with a positive id from getGroupId are kept, boxed
                                // as Long; an id of zero or less, such as -1 for a blank name, is
                                // skipped.
                                int id=getGroupId(groupName);
                                if( id > 0){
                                     groups.add(new Long(id));
                                }
                            }
                        }

                    }
                }

                    try {
                        // The properties are set once per entry, also for an entry without
                        // memberOf. Each lookup has its own try, so a missing attribute only logs
                        // at info level and leaves that field unset.
                        userBean.setUserUniqueId((String) attributes.get(SAM_ACCOUNT_NAME).getAll().next());
                    } catch (Exception e) {
                        if (Logger.isInfoEnabled(BaseADUserManager.class)) {
                            Logger.info("SAM Account name couldnot be retrieved from AD for user: " + userName, BaseADUserManager.class);
                        }
                    }
                    try {
                        userBean.setFirstName((String) attributes.get(GIVEN_NAME).getAll().next());
                    } catch (Exception e) {
                        if (Logger.isInfoEnabled(BaseADUserManager.class)) {
                            Logger.info("Given Name couldnot be retrieved from AD for user: " + userName, BaseADUserManager.class);
                        }
                    }
                    try {
                        userBean.setLastName((String) attributes.get(SN).getAll().next());
                    } catch (Exception e) {
                        if (Logger.isInfoEnabled(BaseADUserManager.class)) {
                            Logger.info("Last Name couldnot be retrieved from AD for user: " + userName, BaseADUserManager.class);
                        }
                    }
                    try {
                        userBean.setEmail((String) attributes.get(MAIL).getAll().next());
                    } catch (Exception e) {
                        if (Logger.isInfoEnabled(BaseADUserManager.class)) {
                            Logger.info("Email couldnot be retrieved from AD for user: " + userName, BaseADUserManager.class);
                        }
                    }
                    try {
                        userBean.setPhoneNumber((String) attributes.get(TELEPHONE_NUMBER).getAll().next());
                    } catch (Exception e) {
                        if (Logger.isInfoEnabled(BaseADUserManager.class)) {
                            Logger.info("Phone Number couldnot be retrieved from AD for user: " + userName, BaseADUserManager.class);
                        }
                    }
            }
        } catch (Exception e) {
            // The exception is not passed to the logger. A bean filled before the failure is still
            // returned, together with any groups found.
            Logger.error("Error while retrieving User information from AD Server", BaseADUserManager.class);
        }
        // groups gets entries only after a bean exists, so userBean is not null here. With no
        // groups, setGroups is not called.
        if(groups.size() >0 ){
           userBean.setGroups(groups);
        }
        return userBean;
    }
  /**
   * Returns -1 for a null or blank name without a database call; otherwise it returns the id
   * SecurityDBUtils gives for the name.
   */
  public static int getGroupId(String groupName) {
        int groupId = -1;
        if (groupName != null && groupName.trim().length() > 0) {
            groupId = SecurityDBUtils.getGroupId(groupName);
        }
        return groupId;
    }

/**
  * Validates the login against the "STILogin" JAAS configuration and returns a JAASUser
  * holding the user information built from the authenticated subject.
  */
 public JAASUser validateUser(String loginId, String password) throws UserManagerException{
     LoginContext loginContext;
     UserBean userBean=null;
     JAASUser jaasUser = new JAASUser();
     try {
         // The handler supplies loginId and password to the modules of the named login
         // configuration. login throws LoginException when they reject them, and that becomes
         // UserManagerException with the invalid-login text and the cause's message.
         loginContext = new LoginContext("STILogin", new AuthCallBackHandler(loginId,password));//$NON-NLS-1$
         if (loginContext != null) {
             loginContext.login();
             Subject subject = loginContext.getSubject();
             if (subject == null) {
                 throw new UserManagerException(NO_SUBJECT_FOUND_WHILE_VALIDATING_USER);
             }
             // Converts the subject's principals into a UserBean. A null result is treated as a
             // failure.
             userBean=JAASToSTASTransformer.transformJAASUserToSTIUser(subject);
             if(userBean==null){
                 throw new UserManagerException(NO_PRIMARY_PROP_WHILE_VALIDATING_USER);
             }
             userBean.setActive(true);
             // The bean is already built from the subject, so logging out, which in
             // JAASLoginADModule clears the subject's principals, does not change the result.
             loginContext.logout();
         } else {
             throw new UserManagerException(INVALID_LOGIN_PASSWORD);
         }
     } catch (LoginException e) {
         throw new UserManagerException(INVALID_LOGIN_PASSWORD + e.getLocalizedMessage(), e);//$NON-NLS-1$
     } catch (Exception e) {
         throw new UserManagerException(EXCEPTION_WHILE_VALIDATING_THE_USER + e.getLocalizedMessage(), e);//$NON-NLS-1$
     }
     jaasUser.setUserBean(userBean);
     return jaasUser;
 }
    /**
     * fetchUserCustomProperties reads group DNs from this attribute, so a subclass can name
     * another one.
     */
    protected String getGroupPropertyName() {
        return MEMBER;
      }
    public JAASUser validateUser(String loginId) throws UserManagerException, IOException {
        return null;
    }

    /**
     * Reads the user's directory entry without checking a password and marks the bean active. A
     * null loginId returns a JAASUser with no bean. A missing entry or any error becomes
     * UserManagerException with the authentication-failed key.
     */
    public JAASUser getAuthenticatedUserCredentials(String loginId) throws UserManagerException {
         JAASUser jaasUser = new JAASUser();
         UserBean userBean=null;
         if(loginId!=null){
              // Drops a domain suffix, so 'jdoe@example' becomes 'jdoe'. A leading '@' is at index
              // 0 and is kept.
              if(loginId.indexOf("@")>0){
                 loginId=loginId.substring(0,loginId.indexOf("@"));
              }
             try {
                    userBean=fetchUserCustomProperties(loginId);
                 if (userBean == null) {
                     throw new UserManagerException("sso.user.authentication.failed");//$NON-NLS-1$
                 }
                 userBean.setActive(true);
                 // Sets the login id to the stripped value passed in, not a value read from the
                 // directory.
                 userBean.setLoginId(loginId);
             } catch (Exception e) {
                 throw new UserManagerException("sso.user.authentication.failed"+e);//$NON-NLS-1$
             }
             jaasUser.setUserBean(userBean);
         }
         return jaasUser;
     }

    public JAASUser getUserCredentials(Long userId) throws UserManagerException {
        return null;
    }

    public List<JAASUser> getUsersCredentials(List<Object> userNames) throws UserManagerException {
        return null;
    }

    public List<JAASUser> getAllUsersForGroup(Long roleID) throws UserManagerException {
        return null;
    }
}
