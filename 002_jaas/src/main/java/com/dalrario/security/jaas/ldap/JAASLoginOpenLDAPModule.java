/*
 * Adapts the directory login module to entries where users are named by uid and groups are
 * groupOfNames entries that list members by full DN. After a user is found, addGroupsForUser
 * searches the group base for groups whose member attribute equals the user's DN. It reads their
 * cn values and adds one Role principal per name to the login subject. The username is escaped
 * twice on the way into the search: first as a DN value, then as a filter value.
 */
package com.dalrario.security.jaas.ldap;

import com.obrerex.magma.server.admin.LDAPConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.security.jaas.Role;
import com.dalrario.security.jaas.ad.JAASLoginADModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;
import javax.security.auth.Subject;

public class JAASLoginOpenLDAPModule extends JAASLoginADModule {

	private static final String SAM_ACCOUNT_NAME = "uid";
	private static final String SEARCH_CLASS_FOR_GROUPS = "(&(objectClass=groupOfNames))";

	@Override
	protected void addGroupsForUser(String username, Attributes attrs) {
		try {
			// The passed attributes are ignored, and membership comes from a fresh group search.
			// Any failure is logged and leaves the subject with the roles added so far, so login
			// is not aborted.
			Subject subject = getSubject();
			NamingEnumeration<?> groups = getGroupNames(username);
			List<?> lstGroups = parseDataAsList(groups);
			if (lstGroups == null) {
				return;
			}
			Iterator<?> iter = lstGroups.iterator();
			while (iter.hasNext()) {

				String groupName = (String) iter.next();
				Role role = new Role(groupName, groupName);
				subject.getPrincipals().add(role);
			}
		} catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage()
					+ "] occured while adding groups for the user",
					JAASLoginOpenLDAPModule.class, e);
		}
	}

	protected String getGroupFilterExpression() {
		return SEARCH_CLASS_FOR_GROUPS;
	}

	/**
	 * Flattens every value of every returned attribute into one list. Returns null for a null
	 * enumeration or when no row has attributes. A row that cannot be read stops parsing and
	 * returns what was gathered, while an error inside a row's attributes drops only the rest of
	 * that row.
	 */
	public static List parseDataAsList(NamingEnumeration data) {

		if (data == null) {
			return null;
		}

		List list = null;
		while (data.hasMoreElements()) {
			SearchResult nextEl = null;

			// get search result row
			try {
				nextEl = (SearchResult) data.next();
			} catch (NamingException e) {
				/*
				 * a row that cannot be read is left null and ends the parsing
				 */
			}

			if (nextEl == null) {
				return list;
			}

			// get the attributes of a row
			Attributes attrs = nextEl.getAttributes();
			if (attrs != null) {
				if (list == null) {
					list = new ArrayList();
				}
				try {

					// there are more attributes
					NamingEnumeration attrGroups = attrs.getAll();
					while (attrGroups.hasMore()) {

						Attribute att = (Attribute) attrGroups.next();

						NamingEnumeration attrsValues = att.getAll();
						while (attrsValues.hasMore()) {

							String memberValue = (String) attrsValues.next();
							list.add(memberValue);
						}
					}
				} catch (NamingException ex) {
				}
			}
		}
		return (list);
	}

	private NamingEnumeration getGroupNames(String userName) {

		// E.g. user a*b with user base ou=people gives (member=uid=a\2ab,ou=people).
		String filter = "(member=" + getSAMAccountPropertyName() + "="
				+ escapeFilterValue(userName == null ? null : Rdn.escapeValue(userName))
				+ "," + LDAPConfigUtils.getSearchUserPrincipal()
				+ ')';

		String searchBase = LDAPConfigUtils.getSearchGroupPrincipal();

		try {
			// Only cn is requested, so parseDataAsList yields group names; the null returned on
			// failure makes the caller return early.
			return getDirContext().search(searchBase,
					filter, getSimpleSearchControls(new String[] { "cn" }));
		} catch (NamingException e) {
			Logger.error("Error [" + e.getLocalizedMessage()
					+ "] occured while searching the groups of the user",
					JAASLoginOpenLDAPModule.class, e);
		}
		return null;
	}

	// Escapes the characters that have a meaning in an LDAP search filter
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder();
		// Each special character becomes a backslash and two hex digits, e.g. (x) becomes \28x\29.
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': escaped.append("\\5c"); break;
			case '*': escaped.append("\\2a"); break;
			case '(': escaped.append("\\28"); break;
			case ')': escaped.append("\\29"); break;
			case '\0': escaped.append("\\00"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private SearchControls getSimpleSearchControls(String[] attributeName) {
		SearchControls searchControls = new SearchControls();
		// Searches the whole subtree below the base and gives up after 30 seconds; a null array
		// leaves all attributes returned.
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		searchControls.setTimeLimit(30000);
		if (attributeName != null) {
			searchControls.setReturningAttributes(attributeName);
		}
		return searchControls;
	}

	@Override
	protected String getDistinguishedPropertyName() {
		return SAM_ACCOUNT_NAME;
	}

	@Override
	protected String getSAMAccountPropertyName() {
		return SAM_ACCOUNT_NAME;
	}

	@Override
	protected String getNamePropertyName() {
		return SAM_ACCOUNT_NAME;
	}

	@Override
	protected String getLoginUserSecurityPrincipal(String userName) {
		// E.g. jdoe gives uid=jdoe,<user base>; a null name becomes the text null through
		// concatenation.
		return SAM_ACCOUNT_NAME + "="
				+ (userName == null ? null : Rdn.escapeValue(userName)) + ","
				+ LDAPConfigUtils.getSearchUserPrincipal();
	}
	
	@Override
	protected String getCommonName() {
		return "cn";
	}
}
