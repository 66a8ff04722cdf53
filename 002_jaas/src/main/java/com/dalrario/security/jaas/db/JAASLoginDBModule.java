/*
 * A JAAS login module that checks a name and password against the database in two phases. login()
 * gathers both through the callback handler and asks SecurityDBUtils.getUserBaseDetails for a
 * UserBean, recording success in verification. commit() then adds a Principal for the name and a
 * UserWrapperPrincipal carrying the bean to the subject. Callers must keep the JAAS order of
 * initialize, then login, then commit or abort, then logout, because each step reads fields the
 * earlier one set. logout empties the subject's whole principal set, not only the entries this
 * module added.
 */
package com.dalrario.security.jaas.db;

import com.obrerex.util.Logger;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.Principal;
import com.dalrario.security.jaas.STILoginModule;
import com.dalrario.security.jaas.UserWrapperPrincipal;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

    public class JAASLoginDBModule implements STILoginModule
    {
        protected Subject subject;

        protected CallbackHandler callbackHandler;

        protected Properties options = new Properties();

        protected String cbName;

        protected String cbPassword;

        protected Map sharedState;

        /**
         * verification and userBean carry the outcome of login() into commit() and abort().
         */
        protected boolean verification = false;
        protected UserBean userBean = null;

        protected static final String NAME = "name";
        protected static final String PASSWORD = "Password";

        protected static final String CALLBACK_IS_NULL = "callback is null";
        protected static final String CALLBACK_NOT_SUPPORTED = "callbackHandler does not support name or password callback";
        protected static final String NAME_MUST_NOT_BE_NULL = "name must not be null";
        protected static final String PASSWORD_MUST_NOT_BE_NULL = "password must not be null";
        protected static final String AUTHENTICATION_HAS_FAILED = "authentication has failed";

        protected static final String EXCEPTION_OCCURED_WHILE_LOGGING_OUT = " Exception occured while logging out ";
        protected static final String EXCEPTION_OCCURED_WHILE_AUTHENTICATION = " Exception occured while authenticating ";
        protected static final String EXCEPTION_OCCURED_WHILE_GWETTING_USER_DETAILS_FROM_DB = " Exception occured while fetching user details from db";


        public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> mapoptions)
        {
            // Properties is a Hashtable, so a null options map, key or value throws
            // NullPointerException here.
            options.putAll(mapoptions);
            this.subject = subject;
            this.callbackHandler = callbackHandler;
            this.sharedState = sharedState;
        }

        /**
         * Returns true only when the lookup yields a non-null bean. A null bean gives false
         * without an exception. A missing handler, a null name, a null password or a lookup error
         * each throw LoginException. An empty name or password is not rejected and goes to the
         * lookup as is.
         */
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
            // The password is kept as a String in a field until commit or abort sets it to null.
            cbPassword = password == null ? null : String.valueOf(password);
            if (cbPassword == null )
            {
                throw new LoginException(PASSWORD_MUST_NOT_BE_NULL);
            }

            try
            {
                // Reset before the lookup so that a true left by an earlier login on this instance
                // cannot survive a failed one.
                verification = false;
                userBean = SecurityDBUtils.getUserBaseDetails(cbName, cbPassword);
                if (userBean != null)
                {
                    verification = true;
                }
            }
            catch (Exception e)
            {
                Logger.error(EXCEPTION_OCCURED_WHILE_GWETTING_USER_DETAILS_FROM_DB, JAASLoginDBModule.class, e);
                throw new LoginException(e.toString());
            }

            return verification;
        }

        /**
         * Clears the name, password, verification and bean. Returns true when login did not verify,
         * false after a verified login.
         */
        public boolean abort() throws LoginException
        {
            // In this unverified branch userBean is not reset; the next login() overwrites it.
            if (verification == false)
            {
                cbName = null;
                cbPassword = null;
                verification = false;
                return true;
            }
            cbName = null;
            cbPassword = null;
            verification = false;
            userBean = null;
            return false;
        }

        /**
         * Principals are added only after a verified login; an unverified commit clears the name
         * and password and throws. Success and failure both drop the name and password, but
         * userBean and verification stay as they are.
         */
        public boolean commit() throws LoginException
        {
            if (verification)
            {
                // The name principal is added before the try, so if adding the wrapper fails the
                // subject still holds it.
                subject.getPrincipals().add(new Principal(cbName));

                try
                {
                    if (userBean != null)
                    {
                        UserWrapperPrincipal wrapPrinc = new UserWrapperPrincipal(DBDefaultSTIOptions.DB_USER_WRAPPER_OBJECT , userBean);
                        subject.getPrincipals().add(wrapPrinc);
                    }
                }
                catch (Exception e)
                {
                    Logger.error(EXCEPTION_OCCURED_WHILE_AUTHENTICATION, JAASLoginDBModule.class, e);
                    throw new LoginException(e.toString());
                }

                cbName = null;
                cbPassword = null;
                return true;
            }

            cbName = null;
            cbPassword = null;
            throw new LoginException(AUTHENTICATION_HAS_FAILED);
        }

        /**
         * Clears every principal on the subject, including any added by other modules sharing it,
         * and resets verification; userBean is left in place. If initialize was never called, the
         * null subject causes a NullPointerException that surfaces as a LoginException.
         */
        public boolean logout() throws LoginException
        {
            try
            {
                subject.getPrincipals().clear();
                verification = false;
            }
            catch (Exception e)
            {
                Logger.error(EXCEPTION_OCCURED_WHILE_LOGGING_OUT, JAASLoginDBModule.class, e);
                throw new LoginException(e.toString());
            }

            return true;
        }
    }
