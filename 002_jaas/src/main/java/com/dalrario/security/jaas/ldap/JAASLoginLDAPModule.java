/*
 * Plain LDAP login module that reuses the Active Directory module's behaviour unchanged.
 */
package com.dalrario.security.jaas.ldap;

import com.dalrario.security.jaas.ad.JAASLoginADModule;

public class JAASLoginLDAPModule extends JAASLoginADModule {
}
