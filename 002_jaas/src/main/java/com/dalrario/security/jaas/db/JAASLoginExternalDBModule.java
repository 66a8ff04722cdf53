/*
 * Variant of JAASLoginDBModule whose login() collects and null-checks the name and password
 * through the callback handler just as the parent does, but skips the database lookup. It returns
 * whatever verification already holds, which on a fresh instance is false, so a following commit()
 * throws. initialize, commit, abort and logout are inherited unchanged.
 */
package com.dalrario.security.jaas.db;

import com.obrerex.util.Logger;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

    public class JAASLoginExternalDBModule extends JAASLoginDBModule
    {
        @Override
        public boolean login() throws LoginException
        {
            final Callback[] callbacks = new Callback[2];
            callbacks[0] = new NameCallback(NAME);
            callbacks[1] = new PasswordCallback(PASSWORD, false);

            if (callbackHandler == null)
            {
                throw new LoginException(CALLBACK_IS_NULL);
            }

            try
            {
                callbackHandler.handle(callbacks);

            }
            catch (IOException e)
            {
                // Errors in this class are logged under the parent class.
                Logger.error(EXCEPTION_OCCURED_WHILE_AUTHENTICATION, JAASLoginDBModule.class, e);
                throw new LoginException(e.toString());
            }
            catch (UnsupportedCallbackException ce)
            {
                Logger.error(EXCEPTION_OCCURED_WHILE_AUTHENTICATION, JAASLoginDBModule.class, ce);
                throw new LoginException(ce.toString() + CALLBACK_NOT_SUPPORTED);
            }

            cbName = ((NameCallback) callbacks[0]).getName();
            if (cbName == null)
            {
                throw new LoginException(NAME_MUST_NOT_BE_NULL);
            }

            char[] password = ((PasswordCallback) callbacks[1]).getPassword();
            cbPassword = password == null ? null : String.valueOf(password);
            if (cbPassword == null)
            {
                throw new LoginException(PASSWORD_MUST_NOT_BE_NULL);
            }

            // verification is neither set nor reset here. It reflects only what earlier calls
            // left, and stays true after a verified commit until abort or logout clears it.
            return verification;
        }

    }
