/*
 * Subclass of BaseADUserManager that overrides the credential lookup and both validateUser forms.
 * Each override returns null whatever name or password is passed.
 */
package com.dalrario.security.jaas.ad.ntlm;

import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.security.jaas.ad.BaseADUserManager;

import java.io.IOException;

    public class NTLMUserManager extends BaseADUserManager
    {
        @Override
        public JAASUser getAuthenticatedUserCredentials(String userName) throws UserManagerException
        {
            return null;
        }

        @Override
        public JAASUser validateUser(String userName, String password) throws UserManagerException
        {
            return null;
        }

        /**
         * The name-only form declares IOException, but its body throws nothing and returns null.
         */
        @Override
        public JAASUser validateUser(String userName) throws UserManagerException, IOException
        {
            return null;
        }
    }
