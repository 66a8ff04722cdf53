/*
 * Maps the configured JAAS authentication type to a new JAASUserManager, creating a fresh instance
 * on every call.
 */
package com.dalrario.security.jaas;

import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.jaas.ad.kerberos.KerberosADUserManager;
import com.dalrario.security.jaas.db.DBUserManager;
import com.dalrario.security.jaas.ldap.LDAPUserManager;
import com.dalrario.security.jaas.ldap.OpenLDAPUserManager;

public class JAASUserManagerFactory {

	public static JAASUserManager createInstance() {
		String userManagerType = JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType();
		JAASUserManager userManager = null;

		if ("LDAP".equals(userManagerType)){
			userManager = new LDAPUserManager();
		}else if("OpenLDAP".equals(userManagerType)) {
			userManager = new OpenLDAPUserManager();
		}else if ("DB".equals(userManagerType)){
			userManager = new DBUserManager();
		}else if ("KRB_LDAP".equals(userManagerType)) {
			userManager =  new KerberosADUserManager();
		}
		// Matching is exact and case-sensitive against LDAP, OpenLDAP, DB and KRB_LDAP; any other
		// value, including null, returns null, so callers must check.
		return userManager;
	}
}
