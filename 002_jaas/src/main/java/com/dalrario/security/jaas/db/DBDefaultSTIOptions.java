/*
 * Holds the name under which JAASLoginDBModule wraps a verified UserBean as a
 * UserWrapperPrincipal; DBUserManager later reads that principal back.
 */
package com.dalrario.security.jaas.db;

    public class DBDefaultSTIOptions
    {
        public static final String DB_USER_WRAPPER_OBJECT = "dbUserBeanObject";
    }
