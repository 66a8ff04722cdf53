/*
 * String values naming each authentication back end, as stored by
 * JAASAuthenticationTypeInitializer, plus two error keys for an invalid JAAS setting and failed
 * SSO authentication.
 */
package com.dalrario.security.bean;

public class JAASConstants {

        public static final String LDAP_DATA_SOURCE = "LDAP";

        public static final String OPEN_LDAP_DATA_SOURCE = "OpenLDAP";

        public static final String DB_DATA_SOURCE = "DB";
        
        public static final String  KRB_LDAP_DATA_SOURCE= "KRB_LDAP";
        
        public static final String ERROR_JAAS_CONFIG_NOT_FOUND = "invalid.jaas.config.setting";
         
        public static final String ERROR_SSO_USER_NOT_FOUND = "sso.user.authentication.failed";
}
