/*
 * Shared string constants for the LDAP group synchronisation code: log messages for failed group
 * operations, attribute and key names, and fragments for building directory names. LDAPUtils
 * reaches them by implementing this interface instead of qualifying each name.
 */
package com.dalrario.security.jaas.jobs;

public interface ILDAPJobConstants {
	public static final String NAME ="name";
	 public static final String EXCEPTION_WHILE_REMOVING_GROUP_FROM_DB = " Exception while removing group from db ";
	 public static final String EXCEPTION_WHILE_FETCHING_GROUP_FROM_DB = " Exception while fetching group from db ";
	 public static final String EXCEPTION_WHILE_ADDING_GROUP_FROM_DB = " Exception while adding group to db ";
	 public static final String EXCEPTION_WHILE_GETTING_ROLES_FROM_LDAP = "Exception while getting roles from LDAP";
	 public static final String EXCEPTION_WHILE_VALIDATING_THE_USER = " Exception while validating the user ";
	 public static final String CN="cn";
	 public static final String EQUAL_TO = "=";
	 public static final String COMMA=",";

	 /**
	  * Prefix of a distinguished name that ends in dc=, so the caller must append the domain
	  * components that follow.
	  */
	 public static final String CN_USERS = "cn=users,dc=";
	 public static final String COMMA_DC =",dc=";
	 public static final String DOT=".";
	 public static final String LDAP_SERVER_DOMAIN_NAME =  "LDAPDomainName";
	   public static final String LDAP_SUPER_LOGIN =  "LDAPSuperUserLogin";
	   public static final String ID = "id";
	   public static final String GROUPID = "groupId";
}
