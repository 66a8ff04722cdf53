/*
 * Works out which login module backs authentication by reading the JAAS configuration file and
 * keeping the result in one shared instance. initialize looks up the file path in the admin
 * configuration, falling back to a fixed default path. It publishes that path as the standard JAAS
 * login-config system property, then scans the file text for one of four module lines and stores
 * the matching JAASConstants value. Callers read that value through getJAASAuthenticationType,
 * which returns null until initialize has found a match. A read failure is reported as a
 * configuration-failure system event and an error log entry, and is not thrown.
 */
package com.dalrario.security.bean;

import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.Date;

public final class JAASAuthenticationTypeInitializer{
    /** The jaas config file parameter */
    public static final String JAAS_CONFIG_FILE_PATH = "JAASConfigFilePath";

    /**
     * The default physical path of jaas config file.
     */
    public static final String JAAS_CONFIG_DEFAULT_FILE_PATH = "c:\\stas\\data\\jaas.conf";

    /**
     * The System param name for location of file.
     */
    public static final String JAAS_SYSTEM_SECURITY_AUTH_LOGIN_PROPERTY = "java.security.auth.login.config";

    /** Identifier for the database authentication */
    private static String JAAS_DB_LOGIN =
            "com.dalrario.security.jaas.db.JAASLoginDBModule required;";

    /** Identifier for the LDAP(AD) authentication */
    private static String JAAS_LDAP_LOGIN =
            "com.dalrario.security.jaas.ldap.JAASLoginLDAPModule required;";

    /** Identifier for the Open LDAP authentication */
    private static String JAAS_OPEN_LDAP_LOGIN =
            "com.dalrario.security.jaas.ldap.JAASLoginOpenLDAPModule required;";


    /** Identifier for the Kerberos LDAP authentication */
    private static String JAAS_KRB_LDAP_LOGIN =
            "com.dalrario.security.jaas.ad.kerberos.JAASLoginKerberosModule required;";

    /**
     * Built when the class loads, so getInstance returns this same object and every caller sees
     * the type set by the latest initialize call.
     */
    private static JAASAuthenticationTypeInitializer _instance = new JAASAuthenticationTypeInitializer();

    /**
     * Holds one of the JAASConstants data-source values. It is null until initialize matches a
     * module line, and a later call that matches nothing or fails leaves it unchanged.
     */
    private String jaasAuthenticationType = null;

    private JAASAuthenticationTypeInitializer() {
    }

    public static JAASAuthenticationTypeInitializer getInstance() {
        return _instance;
    }

    public String getJAASAuthenticationType() {
        return jaasAuthenticationType;
    }

    /**
     * May be called again: each call reapplies the system property and overwrites the stored type
     * only when a module line matches.
     */
    public void initialize() {
        GenericConfigurationManager configurationManager = GenericConfigurationManager.getInstance();
        String jaasConfigFilePath =
                configurationManager.getProperty("admin", JAAS_CONFIG_FILE_PATH);
        if (Logger.isInfoEnabled(getClass())) {
            Logger.info(getClass().getName() + " Initializing Jaas Configurations: " + jaasConfigFilePath, getClass());
        }
        // Only a null lookup result selects the built-in default path.
        if (jaasConfigFilePath == null) {
            jaasConfigFilePath = JAAS_CONFIG_DEFAULT_FILE_PATH;
        }
        if (Logger.isInfoEnabled(getClass())) {
            Logger.info(getClass().getName() + " jaasConfigFilePath: " + jaasConfigFilePath, getClass());
        }
        // Set before the file is read, so the JAAS runtime points at this path even when the read
        // below fails.
        System.setProperty(JAAS_SYSTEM_SECURITY_AUTH_LOGIN_PROPERTY, jaasConfigFilePath);

        final StringBuffer configData = new StringBuffer();
        try {
            configData.append(FileUtils.getContent(jaasConfigFilePath));
            // An empty file matches nothing and leaves the stored type as it was.
            if (configData != null && configData.length() != 0) {
                // Matching uses the whole text including " required;", so a module declared with
                // another control flag or with different spacing is not recognised. The checks run
                // in a fixed order: DB, then LDAP, then OpenLDAP, then Kerberos. A file naming
                // both the DB and Kerberos modules therefore yields the DB value.
                if (configData.indexOf(JAAS_DB_LOGIN) != -1) {
                    jaasAuthenticationType = JAASConstants.DB_DATA_SOURCE;
                    if (Logger.isInfoEnabled(getClass())) {
                        Logger.info(getClass().getName() + " STAS would be using Database for Authentication", getClass());
                    }
                } else if (configData.indexOf(JAAS_LDAP_LOGIN) != -1) {
                    jaasAuthenticationType = JAASConstants.LDAP_DATA_SOURCE;
                    if (Logger.isInfoEnabled(getClass())) {
                        Logger.info(getClass().getName() + " STAS would be using LDAP(AD) for Authentication", getClass());
                    }
                } else if (configData.indexOf(JAAS_OPEN_LDAP_LOGIN) != -1) {
                    jaasAuthenticationType = JAASConstants.OPEN_LDAP_DATA_SOURCE;
                    if (Logger.isInfoEnabled(getClass())) {
                        Logger.info(getClass().getName() + " STAS would be using LDAP(OpenLDAP) for Authentication", getClass());
                    }
                } else if (configData.indexOf(JAAS_KRB_LDAP_LOGIN) != -1) {
                    jaasAuthenticationType = JAASConstants.KRB_LDAP_DATA_SOURCE;
                    if (Logger.isInfoEnabled(getClass())) {
                        Logger.info(getClass().getName() + " STAS would be using Kerberos(SSO) for Authentication", getClass());
                    }
                }
            }
        }
        catch (Throwable e) {
            // Any Throwable from reading or scanning ends up here, so initialize never throws. The
            // stored type keeps whatever value it had before the call.
            SystemEvent systemEvent =
                    new SystemEvent(ESystemEventType.CONFIGURATION_FAILURE.toString(),
                            "Exception [" + e.getLocalizedMessage() +
                                    "] occurred while reading from the jaas config file [" + jaasConfigFilePath + "]",
                            "SystemEventsAlert",
                            JAASAuthenticationTypeInitializer.class, new Date());
            SystemEventsManager.getInstance().fireEvent(systemEvent);
            Logger.error("Exception [" + e.getLocalizedMessage() +
                    "] occurred while reading from the jaas config file [" + jaasConfigFilePath + "]",
                    JAASAuthenticationTypeInitializer.class, e);
        }
    }

}
