/*
 * Attribute and key names for the LDAP login code; UNIQUE_ID and CN both hold cn.
 */
package com.dalrario.security.jaas.ldap;

public interface ILDAPConstants {
	public static final String SYSTEM = "system";
	public static final String CN = "cn";
	public static final String ROLES = "roles";
	public static final String UNIQUE_ID = "cn";
}
