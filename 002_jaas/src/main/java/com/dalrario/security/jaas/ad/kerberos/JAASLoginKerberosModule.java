/*
 * Declares a login module that takes all of its behaviour from JAASLoginADModule and adds no
 * members.
 */
package com.dalrario.security.jaas.ad.kerberos;

import com.dalrario.security.jaas.ad.JAASLoginADModule;

    public class JAASLoginKerberosModule extends JAASLoginADModule
    {
    }
