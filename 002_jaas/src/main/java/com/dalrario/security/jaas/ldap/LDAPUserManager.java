/*
 * LDAP user manager that inherits all behaviour from the Active Directory base unchanged.
 */
package com.dalrario.security.jaas.ldap;

import com.dalrario.security.jaas.ad.BaseADUserManager;

public class LDAPUserManager extends BaseADUserManager {
}
