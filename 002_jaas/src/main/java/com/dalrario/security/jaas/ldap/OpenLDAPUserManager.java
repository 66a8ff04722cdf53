/*
 * Lists role names from a directory whose groups are groupOfNames entries named by cn. getAllRoles
 * searches each colon-separated group base and reduces every result name to the value of its first
 * component. It collects only distinct values.
 */
package com.dalrario.security.jaas.ldap;

import com.obrerex.magma.server.admin.LDAPConfigUtils;
import com.obrerex.util.Logger;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.security.jaas.ad.BaseADUserManager;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class OpenLDAPUserManager extends LDAPUserManager {

	private static final String GROUP_FILTER_EXPRESSION = "(&(objectClass=groupOfNames))";

	@Override
	protected String getGroupFilterExpression() {
		return GROUP_FILTER_EXPRESSION;
	}

	@Override
	public List<String> getAllRoles(String roleNameWildCard)
			throws UserManagerException {
		List<String> roleNames = new ArrayList<String>();
		try {
			// The directory connection is opened lazily on first use.
			if (dirContext == null) {
				initialize();
			}
			NamingEnumeration groupEnum = null;
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			String searchBase = LDAPConfigUtils.getSearchGroupPrincipal();
			if (searchBase != null) {
				for (String currentSearchBase : searchBase.split(":")) {
					if (currentSearchBase != null) {
						groupEnum = dirContext.search(currentSearchBase, 
								getGroupFilterExpression(roleNameWildCard), controls);
						while (groupEnum.hasMoreElements()) {
							String name = ((SearchResult) groupEnum.next()).getName();
							// E.g. result name cn=admins,ou=groups yields admins, and a bare
							// cn=admins yields admins too; names already collected are not added
							// twice.
							if (!roleNames.contains(name)) {
								if (name.indexOf(",") > 0) {
									String[] namesArray = name
											.split(",");
									String firstName = namesArray[0];
									if (name.indexOf("=") > 0) {
										String searchFor = firstName.split("=")[1];
										if (!roleNames.contains(searchFor)){
											roleNames.add(searchFor);
										}
									}
								} else {
									if (name.indexOf("=") > 0) {
										String searchFor = name.split("=")[1];
										if (!roleNames.contains(searchFor)){
											roleNames.add(searchFor);
										}
									}
								}
							}
						}
						groupEnum.close();
					}
				}
			}
		} catch (Exception e) {
			Logger
					.error(
							" Exception occured while fetching group details from ldap",
							BaseADUserManager.class, e);
			// Any failure, even on one base, discards the results from earlier bases and surfaces
			// as UserManagerException.
			throw new UserManagerException(e.toString());
		}
		return roleNames;
	}

	@Override
	protected String getGroupFilterExpression(String roleNameWildCard) {
		StringBuffer filter = new StringBuffer();
		filter.append("(&(objectClass=groupOfNames)");
		// A value containing * gets no added asterisks; otherwise it is wrapped for a substring
		// match, so ad gives (&(objectClass=groupOfNames)(cn=*ad*)). The wildcard must not be
		// null.
		if (roleNameWildCard.indexOf("*") >= 0) {
			filter.append("(cn=").append(escapeFilterValue(roleNameWildCard)).append("))");
		} else {
			filter.append("(cn=*").append(escapeFilterValue(roleNameWildCard)).append("*))");
		}
		return filter.toString();
	}
}
