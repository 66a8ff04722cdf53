/*
 * Helpers for querying an LDAP or Active Directory server through JNDI. Contexts are built in two
 * stages: getDefaultDirectoryContextProperties gathers configured settings under plain string
 * keys, and getDirectoryContext(Properties) maps them onto JNDI Context keys and binds. User
 * lookups turn a name or an attribute map into a filter with escaped values. They then search the
 * whole subtree under the configured search principal, which may list several bases separated by
 * ':'. Search failures are logged and give null, while bind failures surface as LoginException.
 */
package com.dalrario.security.jaas.ad;

import com.obrerex.magma.server.admin.LDAPConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.security.auth.login.LoginException;

public class ADUtils {

	/**
	 * Attribute names, filter fragments and messages for the directory code; many are not
	 * referenced inside this class itself.
	 */
	public static final String DC = "DC=";
	public static final String PRIMARY_GROUP_ID = "primarygroupid";
	public static final String SAM_ACCOUNT_NAME = "sAMAccountName";
	public static final String DISTINGUISHED_NAME = "distinguishedName";
	public static final String SN = "sn";
	public static final String GIVEN_NAME = "givenname";
	public static final String MAIL = "mail";
	public static final String TELEPHONE_NUMBER = "telephonenumber";
	public static final String USER_ACCOUNT_CONTROL = "userAccountControl";
	public static final String MEMBER = "memberOf";
	public static final String OBJECT_CLASS_USER_SAMACCOUNTNAME = "(sAMAccountName=";
	public static final String NAME = "name";
	public static final String PASSWORD = "Password";
	public static final String CALLBACK_IS_NULL = "callback is null";
	public static final String CALLBACK_NOT_SUPPORTED = "callbackHandler does not support name or password callback";
	public static final String NAME_MUST_NOT_BE_NULL = "name must not be null";
	public static final String PASSWORD_MUST_NOT_BE_NULL = "password must not be null";
	public static final String AUTHENTICATION_HAS_FAILED = "authentication has failed";
	public static final String EXCEPTION_OCCURED_WHILE_GETTING_USER_DETAILS_FROM_LDAP = " Exception occured while fetching user details from ldap";
	public static final String EQUAL_TO = "=";
	public static final String USER = "USERS";
	public static final String UPPERCASE_CN = "CN";
	public static final String BUILTIN = "Builtin";
	public static final String SEARCH_PRINCIPAL_DELIMITER = ":";
	public static final String SSL_TRUST_STORE = "javax.net.ssl.trustStore";
	public static final String SSL_PROTOCOL = "ssl";
	public static final String LDAP_TRUST_STORE = "LDAPTrustStorePath";
	public static final String LDAP = "ldap";
	public static final String USER_PASSWORD = "userPassword";

	/**
	 * To search domain for user
	 * 
	 * @param userName
	 * @param userId
	 * @return
	 */
	public static String getUserSearchParameter(String userName, String userId) {
		// A null or blank attribute name falls back to sAMAccountName; only the value is escaped,
		// never the attribute name.
		String search = userId;
		if (StringUtils.isNull(search)) {
			search = SAM_ACCOUNT_NAME;
		}
		StringBuffer searchfilter = new StringBuffer();
		// Example: userName a*b with no userId gives (sAMAccountName=a\2ab).
		searchfilter.append('(').append(search.trim()).append(EQUAL_TO).append(escapeFilterValue(userName)).append(')');
		return searchfilter.toString();
	}

	/**
	 * Escapes the LDAP filter special characters of a value (RFC 4515).
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeFilterValue(String value) {
		// Null is returned as is; if a caller appends it, StringBuffer writes the four letters
		// null.
		if (value == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer();
		// Backslash, asterisk, both parentheses and NUL each become a backslash plus two hex
		// digits of their code; backslash is escaped too, so an existing escape sequence is not
		// read as one.
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * To search user for multiple parameters
	 * 
	 * @param params
	 * @return
	 */
	public static String getUserSearchParameters(Map<String, List<String>> params) {
		// Values of one attribute are ORed and attributes are ANDed, in the map's iteration order;
		// example: {mail=[a,b], sn=[c]} gives (&(|(mail=a)(mail=b))(sn=c)), and a lone sn=[c]
		// gives just (sn=c).
		Set<Map.Entry<String, List<String>>> entrySet = params.entrySet();
		StringBuffer filter = new StringBuffer();
		boolean isMoreThanOne = false;
		// The AND wrapper is added only for two or more attributes; an empty map gives an empty
		// string.
		if (entrySet.size() >= 2) {
			isMoreThanOne = true;
			filter.append("(&");
		}
		for (Map.Entry<String, List<String>> entry : entrySet) {
			boolean isRepeatedAttribute = false;
			// An empty value list adds no term but still counts toward the AND wrapper; keys are
			// written unescaped.
			if (entry.getValue().size() >= 2) {
				isRepeatedAttribute = true;
				filter.append("(|");
			}
			for (String value : entry.getValue()) {
				filter.append("(").append(entry.getKey()).append("=").append(escapeFilterValue(value)).append(")");
			}
			if (isRepeatedAttribute) {
				filter.append(")");
			}
		}
		if (isMoreThanOne) {
			filter.append(")");
		}
		return filter.toString();
	}

	/**
	 * Search for user in domains specified in searchUserPrincipal
	 * 
	 * @param ldapCtx
	 * @param params
	 * @return
	 */
	public static NamingEnumeration searchForUserInDistNames(DirContext ldapCtx, Map<String, List<String>> params) {
		NamingEnumeration answer = null;
		// Either input null returns null without searching.
		if(ldapCtx != null && params != null) {
			SearchControls sCtls = new SearchControls();
			sCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// Unlike the single-user search, this fixed list always requests sAMAccountName and
			// userPassword.
			String[] attributes = new String[] { PRIMARY_GROUP_ID, SAM_ACCOUNT_NAME, DISTINGUISHED_NAME, "cn", SN, GIVEN_NAME, MAIL, TELEPHONE_NUMBER, MEMBER, USER_ACCOUNT_CONTROL, USER_PASSWORD };
			sCtls.setReturningAttributes(attributes);
			String userPrincipal = LDAPConfigUtils.getSearchUserPrincipal();
			answer = searchForUserDN(ldapCtx, sCtls, getUserSearchParameters(params), userPrincipal);
		}
		return answer;
	}
	
	/**
	 * Search for user in domains specified in searchUserPrincipal
	 * 
	 * @param entryContext
	 * @param userName
	 * @param userId
	 * @return
	 */
	public static NamingEnumeration searchForUserInDistNames(DirContext entryContext, String userName, String userId) {
		NamingEnumeration answer = null;
		if (entryContext != null && userName != null) {
			String search = userId;
			// Same fallback as getUserSearchParameter, repeated so that the chosen attribute is
			// also requested in the results.
			if (StringUtils.isNull(search)) {
				search = SAM_ACCOUNT_NAME;
			}
			SearchControls sCtls = new SearchControls();
			sCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			String[] attributes = new String[] { PRIMARY_GROUP_ID, search, DISTINGUISHED_NAME, "cn", SN, GIVEN_NAME, MAIL, TELEPHONE_NUMBER, MEMBER, USER_ACCOUNT_CONTROL };
			sCtls.setReturningAttributes(attributes);
			String userPrincipal = LDAPConfigUtils.getSearchUserPrincipal();
			answer = searchForUserDN(entryContext, sCtls, getUserSearchParameter(userName, userId), userPrincipal);
		}
		return answer;
	}

	/**
	 * @param entryContext
	 * @param searchCtls
	 * @param searchFilter
	 * @param userPrincipal
	 * @return
	 */
	public static NamingEnumeration searchForUserDN(DirContext entryContext, SearchControls searchCtls, String searchFilter, String userPrincipal) {
		// A null result means a failed, logged search, or a null context or search principal,
		// since getNamingEnumeration returns null for those.
		NamingEnumeration answer = null;
		try {
			answer = getNamingEnumeration(entryContext, userPrincipal, searchFilter, searchCtls);
		} catch (NamingException e) {
			Logger.error("Error occurred [" + e.getLocalizedMessage() + " ] to search entry in AD Server: [" + userPrincipal + "]", ADUtils.class, e);
		}
		return answer;
	}

	/**
	 * Gets Directory Context with Security Principal and credentials as configured in Magma Config
	 * 
	 * @return
	 * @throws LoginException
	 */
	public static DirContext getDirectoryContext() throws LoginException {
		DirContext dirContext = null;
		// The configured principal may hold several entries separated by '#'. They are tried in
		// order with the same credential, and the first non-null context is returned. A failed bind
		// moves on to the next entry; only the last one's failure is thrown. With none configured,
		// the result is null.
		String[] securityPrincipals = StringUtils.split(LDAPConfigUtils.getSecurityPrincipal(),"#");
		int count = (securityPrincipals == null)? 0:securityPrincipals.length;
		// The defaults already hold the whole '#'-joined principal string; the loop replaces it
		// with one entry at a time.
		Properties contextData = getDefaultDirectoryContextProperties();
		// The configured credential is replaced by the value SecurityDBUtils.getDecreptedPassword
		// returns for it, and that value is reused for each principal tried.
		contextData.put("SECURITY_CREDENTIALS", SecurityDBUtils.getDecreptedPassword(LDAPConfigUtils.getSecurityCredentials()));
		for(int i = 0; i < count; i++) {
			contextData.put("SECURITY_PRINCIPAL", securityPrincipals[i]);
			try {
				dirContext = getDirectoryContext(contextData);
			} catch (LoginException e) {
				if (i == count - 1) {
					throw e;
				}
			}
			if(dirContext != null) {
				break;
			}
		}
		return dirContext;
	}

	/**
	 * @param securityPrincipal
	 * @param securityCredentials
	 * @return
	 * @throws LoginException
	 */
	public static DirContext getDirectoryContext(String securityPrincipal, String securityCredentials) throws LoginException {
		// Starting from the defaults keeps the configured factory, URL, authentication mode and
		// trust store, then binds as the given principal with the credential exactly as passed.
		Properties contextData = getDefaultDirectoryContextProperties();
		contextData.put("SECURITY_PRINCIPAL", securityPrincipal);
		contextData.put("SECURITY_CREDENTIALS", securityCredentials);
		return getDirectoryContext(contextData);
	}

	/**
	 * Constructs default properties for getting directory context.
	 * 
	 * @return
	 */
	public static Properties getDefaultDirectoryContextProperties() {
		// Keys are plain strings that getDirectoryContext(Properties) later maps to JNDI Context
		// constants; Properties rejects null values, so a null from any of the first five getters
		// throws NullPointerException.
		Properties contextData = new Properties();
		contextData.put("INITIAL_CONTEXT_FACTORY", LDAPConfigUtils.getInitialContextFactory());
		contextData.put("PROVIDER_URL", LDAPConfigUtils.getProviderUrl());
		contextData.put("SECURITY_AUTHENTICATION", LDAPConfigUtils.getSecurityAuthentication());
		contextData.put("SECURITY_PRINCIPAL", LDAPConfigUtils.getSecurityPrincipal());
		contextData.put("SECURITY_CREDENTIALS", LDAPConfigUtils.getSecurityCredentials());
		// The trust store key is present only when a path is configured, and its presence is what
		// switches the bind to SSL.
		if(!StringUtils.isNull(LDAPConfigUtils.getTrustStorePath())) {
			contextData.put("TRUSTSTORE_PATH", LDAPConfigUtils.getTrustStorePath());
		}
		return contextData;
	}

	/**
	 * Returns Directory Context for principal as configured in properties.
	 * 
	 * @param contextData
	 * @return
	 * @throws LoginException
	 */
	@SuppressWarnings("unchecked")
	public static DirContext getDirectoryContext(Properties contextData) throws LoginException {
		DirContext entryContext = null;
		// A null property set gives a null context without raising an error.
		if (contextData == null) {
			return entryContext;
		}
		Hashtable environment = null;
		String trustStore = null;
		LdapContext ldapContext = null;
		try {			
			trustStore = contextData.getProperty("TRUSTSTORE_PATH");
			environment = new Hashtable();
			if (!StringUtils.isNull(trustStore)) {
				// This is a JVM-wide system property, so the trust store also applies to later SSL
				// connections in the process.
				System.setProperty(SSL_TRUST_STORE, trustStore);
				environment.put(Context.SECURITY_PROTOCOL, SSL_PROTOCOL);
				Logger.info("Got truststore:[" + trustStore + "].Setting SECURITY_PROTOCOL as SSL", ADUtils.class);
			}
			// A missing property reads as null and Hashtable.put then throws NullPointerException,
			// which the NamingException handler does not catch.
			environment.put(Context.INITIAL_CONTEXT_FACTORY, contextData.getProperty("INITIAL_CONTEXT_FACTORY"));
			environment.put(Context.PROVIDER_URL, contextData.getProperty("PROVIDER_URL"));
			environment.put(Context.SECURITY_AUTHENTICATION, contextData.getProperty("SECURITY_AUTHENTICATION"));
			environment.put(Context.SECURITY_PRINCIPAL, contextData.getProperty("SECURITY_PRINCIPAL"));
			environment.put(Context.SECURITY_CREDENTIALS, contextData.getProperty("SECURITY_CREDENTIALS"));
			// Creating the context connects and authenticates with the supplied principal and
			// credential, so a wrong password fails here as a NamingException.
			ldapContext = new InitialLdapContext(environment, null);
			if (Logger.isInfoEnabled(ADUtils.class)) {
				Logger.info("Search succesfull and directory context initialized: for [" + contextData.getProperty("SECURITY_PRINCIPAL") + "]", ADUtils.class);
			}
			entryContext = ldapContext;
		} catch (NamingException e) {
			Logger.error("Failed to initialize directory context for : " + contextData.getProperty("SECURITY_PRINCIPAL"), ADUtils.class, e);
			Logger.error(" If authentication is over SSL .Check Certificate is at path :[" + trustStore + "].", ADUtils.class);
			// Each naming failure, connection errors included, becomes a LoginException, so
			// callers see bind and network problems alike.
			throw new LoginException(e.toString() + " " + e);
		}
		return entryContext;
	}

	/**
	 * Gets Naming enumeration in case of composite name it contains ":".
	 * 
	 * @param searchPrincipal
	 * @param searchAttrs
	 * @param searchCtls
	 * @return
	 * @throws NamingException
	 */
	public static NamingEnumeration getNamingEnumeration(DirContext entryContext, String searchPrincipal, String searchAttrs, SearchControls searchCtls) throws NamingException {
		// Returns the first search result that has an element; if no base yields one, the last,
		// empty enumeration is returned, and a null context or principal gives null.
		NamingEnumeration answer = null;
		String[] compositeName = null;
		if (entryContext != null && searchPrincipal != null) {
			// Example: ou=a:ou=b searches ou=a first and reaches ou=b only if ou=a matches
			// nothing; a principal without ':' is searched once as is.
			if (searchPrincipal.indexOf(SEARCH_PRINCIPAL_DELIMITER) >= 0) {
				compositeName = searchPrincipal.split(SEARCH_PRINCIPAL_DELIMITER);
			}
			if (compositeName != null) {
				for (String dn : compositeName) {
					answer = entryContext.search(dn, searchAttrs, searchCtls);
					if (answer.hasMoreElements()) {
						return answer;
					}
				}
			} else {
				answer = entryContext.search(searchPrincipal, searchAttrs, searchCtls);
			}
		}
		return answer;
	}

}
