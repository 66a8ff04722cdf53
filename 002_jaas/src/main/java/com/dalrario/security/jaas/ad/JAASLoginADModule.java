/*
 * Runs the JAAS login module lifecycle against Active Directory: login checks the password, commit
 * fills the subject, and abort and logout undo. login reads the name and password through the
 * callback handler, finds the user's distinguished name and display name with a directory context
 * from ADUtils, then asks ADUtils for a second context as that user with the given password. A
 * non-null result sets verification. commit then adds a Principal for the found name, Role
 * principals for the user's groups and UserPrincipal entries for chosen attributes, reusing the
 * context opened in login, so commit depends on a verified login first. Protected getters let
 * subclasses change the attribute names and the principal used for the password check.
 */
package com.dalrario.security.jaas.ad;

import com.obrerex.magma.server.admin.LDAPConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.security.jaas.Principal;
import com.dalrario.security.jaas.Role;
import com.dalrario.security.jaas.STILoginModule;
import com.dalrario.security.jaas.UserPrincipal;
import com.dalrario.security.jaas.ldap.JAASLoginLDAPModule;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

/**
 * Login module that authenticates users against Active Directory and adds the user's
 * groups and properties as principals of the subject.
 */
public class JAASLoginADModule implements STILoginModule {
    private Subject subject;
    private CallbackHandler callbackHandler;
    private Properties ldapOptions;
    /**
     * Display name read from the directory, used for the Principal and in log text; cbLogin holds
     * the typed login name that drives the searches.
     */
    private String cbName;
    private String cbLogin;
    private String cbPassword;
    /**
     * Set only when the password check succeeds; commit and abort branch on it.
     */
    private boolean verification=false;
    /**
     * Opened in login and read again by commit through fetchLoggedInUserCustomProperties.
     */
    private DirContext dirContext;

    /**
     * Stores only the subject and handler; sharedState and options are not read.
     */
    public void initialize(Subject subject,
            CallbackHandler callbackHandler,  Map sharedState,
              Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
    }

    /**
     * Returns false without throwing when the user is not found or the password check fails. It
     * throws LoginException when the callbacks fail, when the name or password is null, or when a
     * directory call throws NamingException.
     */
    public boolean login() throws LoginException {
        Callback callbacks[] = new Callback[2];
        callbacks[0] = new NameCallback("name");
        callbacks[1] = new PasswordCallback("Password", false);
        if(callbackHandler != null) {
            try {
                callbackHandler.handle(callbacks);
            } catch(IOException ioe) {
                throw new LoginException(ioe.toString());
            } catch(UnsupportedCallbackException uce) {
                throw new LoginException(uce.toString() + "callbackHandler does not support name or password callback");
            }
        } else {
            throw new LoginException("callback is null");
        }
        cbLogin = ((NameCallback)callbacks[0]).getName();
        if(cbLogin == null) {
            throw new LoginException("name must not be null");
        }
        char[] password = ((PasswordCallback)callbacks[1]).getPassword();
        // The password is kept as a String in cbPassword until commit or abort sets it to null.
        cbPassword = password == null ? null : String.valueOf(password);
        if(cbPassword == null) {
            throw new LoginException("password must not be null");
        }
        // Reset first so a module reused for another login starts unverified.
        verification = false;
        dirContext=ADUtils.getDirectoryContext();

        if( dirContext !=null ) {
            NamingEnumeration namingEnumeration=null;
            String searchUserPrincipal=null;
            try {
                SearchControls searchControls = new SearchControls();
                searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                // Searches on the sAMAccountName attribute under the configured user base and
                // requests only the distinguished-name and name attributes.
                String searchParameter = ADUtils.getUserSearchParameter(cbLogin, getSAMAccountPropertyName());
                searchUserPrincipal=LDAPConfigUtils.getSearchUserPrincipal();
                String[] returningAttributes=new String[]{getDistinguishedPropertyName(),getNamePropertyName()};
                searchControls.setReturningAttributes(returningAttributes);
                namingEnumeration=ADUtils.getNamingEnumeration(dirContext,searchUserPrincipal,searchParameter,searchControls);
                String userDN=null;
                String userName=null;
                try{
                    // If several entries match, the last one read wins. An entry missing either
                    // attribute throws here; the catch logs it and keeps the values read before.
                    while(namingEnumeration.hasMoreElements()){
                        Attributes attributes=((SearchResult) namingEnumeration.next()).getAttributes();
                        userDN=(String)(attributes.get(getDistinguishedPropertyName()).getAll()).next();                       
                        userName=(String)(attributes.get(getNamePropertyName()).getAll()).next();
                    }
                }catch(Exception e){
                     Logger.error("Error occurred while getting the security principal for ["+searchUserPrincipal+"], for ["+cbLogin+"]",JAASLoginADModule.class,e);
                }
                // The DN, passed through getLoginUserSecurityPrincipal, and the typed password go
                // to ADUtils. A non-null context counts as verified and is closed at once, since
                // only the check matters.
                if( userDN !=null && userName !=null) {                    
                    String securityPrincipal=getLoginUserSecurityPrincipal(userDN);
                    DirContext userContext=ADUtils.getDirectoryContext(securityPrincipal,cbPassword);
                    if(userContext !=null)  {
                        cbName = userName;
                        verification = true;
                        userContext.close();
                    }
                }
            } catch (NamingException nm) {
                throw new LoginException(nm.toString()+" "+nm.getRootCause());
            }
        }
        return verification;
    }
    
    /**
     * On success this adds the principals and then clears the login name, display name and
     * password. The fetch runs before the clearing because it searches by cbLogin and logs with
     * cbName. Without verification it clears the name and password and throws.
     */
    public boolean commit() throws LoginException {
        if(verification) {
            if(Logger.isInfoEnabled(JAASLoginADModule.class)){
                Logger.info("Since early verification is true, trying to retrieve further information",JAASLoginADModule.class);
            }
            subject.getPrincipals().add(new Principal(cbName));
            fetchLoggedInUserCustomProperties(cbLogin);
            cbLogin = null;
            cbName = null;
            cbPassword = null;
            return true;
        } else {
            cbName = null;
            cbPassword = null;
            throw new LoginException("authentication has failed");
        }
    }

    /**
     * Clears the credentials and the verification. Returns true when login() did not verify, false
     * after a successful login().
     */
    public boolean abort() throws LoginException {
        if(!verification) {
            cbName = null;
            cbPassword = null;
            verification = false;
            return true;
        }
        cbLogin = null;
        cbName = null;
        cbPassword = null;
        verification = false;
        return false;
    }
    
    /**
     * Clears every principal in the subject, including any added by other modules sharing it, not
     * only the ones this module added.
     */
    public boolean logout() throws LoginException {
        try {
            subject.getPrincipals().clear();
            verification = false;
            return true;
        } catch(Exception e) {
            throw new LoginException(e.toString());
        }
    }

   /**
    * Searches on the sAMAccountName attribute through the context from login. For each match it
    * adds group roles and one UserPrincipal per property. Errors are logged, not thrown, so commit
    * still returns true with fewer principals.
    */
   public void fetchLoggedInUserCustomProperties(String loginName) {

       try {
            NamingEnumeration results = ADUtils.searchForUserInDistNames(dirContext, loginName,getSAMAccountPropertyName());
            if(results!=null){
                while (results.hasMore()) {
                   Attributes attributes = ((SearchResult) results.next()).getAttributes();
                   // Each property label pairs with the directory attribute beside it;
                   // userFirstName reads getCommonName, which is givenname by default.
                   addGroupsForUser(loginName,attributes);
                    //adding the user properties
                   addUserPrincipal("userUniqueName",getSAMAccountPropertyName(),attributes);
                   addUserPrincipal("userFirstName",getCommonName(),attributes);
                   addUserPrincipal("userLastName","sn",attributes);
                   addUserPrincipal("userMemberOf","memberOf",attributes);
                   addUserPrincipal("userEmailId","mail",attributes);
                   addUserPrincipal("userPhoneNumber","telephonenumber",attributes);
                }
            }
        }catch (Exception e) {
            Logger.error( " Exception occured while fetching user details from ldap",JAASLoginLDAPModule.class,e);
        }
   }
 /**
  * Adds one Role per cn token of each memberOf DN, skipping Users and Builtin ignoring case.
  * Example: 'CN=Admins,OU=Groups,DC=example' adds Role Admins, while
  * 'CN=Users,CN=Builtin,DC=example' adds none. A missing memberOf is logged as an error and adds
  * nothing.
  */
 protected void addGroupsForUser(String loginId,
            Attributes attributes) {
        try {
            Attribute attribute =attributes.get("memberOf");
            if (attribute != null) {
                NamingEnumeration groups = attribute.getAll();
                while (groups.hasMore()) {
                    String distinguishedName = (String) groups.next();
                    StringTokenizer st = new StringTokenizer(distinguishedName, ",");
                    while (st.hasMoreTokens()) {
                        String nextElement = st.nextToken();
                        if (nextElement.startsWith("CN")||nextElement.startsWith("cn")) {
                            String groupName = nextElement.substring(nextElement.indexOf("=") + 1, nextElement.length());
                            if (!groupName.equalsIgnoreCase("USERS")&&!groupName.equalsIgnoreCase("Builtin")) {
                                Role role = new Role(groupName, groupName);
                                   subject.getPrincipals().add(role);                                       
                            }
                        }
                    }
                }
            }else{
                   Logger.error("LDAP:Could not find  attribute memberOf  for the user ["+ loginId +"]", JAASLoginLDAPModule.class);
            }
        } catch (NamingException e) {
            Logger.error("Error ["+e.getLocalizedMessage()+"] occured while adding groups for the user", JAASLoginLDAPModule.class,e);
        }
    }
   /**
    * Adds a UserPrincipal holding only the attribute's first value; absent or empty attributes are
    * logged at info level. Catching Throwable keeps one bad attribute from stopping the others.
    */
   private void addUserPrincipal(String propertyType,String propertyName, Attributes attributes){
    try{
        Attribute propertyAttribute=attributes.get(propertyName);
        if((propertyAttribute!=null) && (propertyAttribute.size()>0)){
            Object property = propertyAttribute.getAll().next();
            if(property!=null){
                subject.getPrincipals().add(new UserPrincipal(propertyType,property.toString()));
            } else{
                if(Logger.isInfoEnabled(JAASLoginADModule.class)){
                    Logger.info("Attribute value not found for ["+ propertyName +"] for the user ["+cbName+"]",JAASLoginLDAPModule.class);
                }
            }


        }else{
              if(Logger.isInfoEnabled(JAASLoginADModule.class)){
                 Logger.info("Attribute value not found for ["+ propertyName +"] for the user ["+cbName+"]",JAASLoginLDAPModule.class);
              }
        }
    }catch(Throwable e){
        Logger.error("Unable to retrieve the attribute ["+ propertyName +"] for the user ["+cbName+"]",JAASLoginLDAPModule.class,e);
    }
}

  protected DirContext getDirContext(){
      return dirContext;
   }
   protected Subject getSubject(){
       return subject;
   }

    /**
     * Returns the DN from the search unchanged as the principal for the password check; a subclass
     * can reshape it.
     */
    protected String  getLoginUserSecurityPrincipal(String securityPrincipal){
            return securityPrincipal;
    }

   /**
    * Attribute names used by login and by the property fetch; overriding them changes what is
    * searched and returned.
    */
   protected String getSAMAccountPropertyName(){
        return "sAMAccountName";
   }
   protected String getDistinguishedPropertyName(){
        return "distinguishedName";
   }
   protected String getNamePropertyName(){
        return "name";
   }
    protected String getCommonName(){
         return "givenname";
    }
}
