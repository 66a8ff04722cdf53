/*
 * Interface constants, implicitly public static final: keys that the transformer compares with
 * user principal names, plus the JAAS_DATA_SOURCE and JAAS_LOGIN_CONTEXT values.
 */
package com.dalrario.security.jaas;

public interface IJAASDefaultConstants {
	final String JAAS_USER_GROUP_ID = "userGroupId";
	final String JAAS_USER_UNIQUE_NAME = "userUniqueName";
	final String JAAS_USER_FIRST_NAME = "userFirstName";
	final String JAAS_USER_LAST_NAME = "userLastName";
	final String JAAS_USER_EMAIL_ID = "userEmailId";
	final String JAAS_USER_ID = "userId";
	final String JAAS_USER_PHONE_NUMBER = "userPhoneNumber";
	final String JAAS_USER_MEMBER_OF = "userMemberOf";
    final String JAAS_DATA_SOURCE = "JAASDataSourceType";
    final String JAAS_LOGIN_CONTEXT = "STILogin";
}
