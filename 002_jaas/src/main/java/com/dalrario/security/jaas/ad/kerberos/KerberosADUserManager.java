/*
 * Declares a user manager that takes all of its behaviour from BaseADUserManager and adds no
 * members.
 */
package com.dalrario.security.jaas.ad.kerberos;

import com.dalrario.security.jaas.ad.BaseADUserManager;

    public class KerberosADUserManager extends BaseADUserManager
    {
    }
