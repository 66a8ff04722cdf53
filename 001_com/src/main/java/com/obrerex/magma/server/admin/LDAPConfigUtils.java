/*
 * Reads LDAP connection settings from ldap_config.xml in the default configuration directory. Each
 * getter passes one section-name key to getXmlConfigValue, which asks ConfigurationHelper for the
 * first value under that section. ConfigurationHelper caches the parsed file by name after its
 * first load, so later calls reuse it. If the file cannot be loaded, every getter returns null.
 */
package com.obrerex.magma.server.admin;

/**
 * Utilities to read ldap_config.xml.
 *
 */
public final class LDAPConfigUtils {

    /* Constants */
    /* File Names */
    private static final String CONFIG_FILE = "ldap_config.xml";

    /* Config keys */
    public static final String CONFIG_INITIAL_CONTEXT_FACTORY = "INITIAL_CONTEXT_FACTORY";
    public static final String CONFIG_PROVIDER_URL = "PROVIDER_URL";
    public static final String CONFIG_SECURITY_AUTHENTICATION = "SECURITY_AUTHENTICATION";
    public static final String CONFIG_SECURITY_PRINCIPAL = "SECURITY_PRINCIPAL";
    public static final String CONFIG_SECURITY_CREDENTIALS = "SECURITY_CREDENTIALS";
    public static final String CONFIG_SEARCH_USER_PRINCIPAL = "SEARCH_USER_PRINCIPAL";
    public static final String CONFIG_SEARCH_GROUP_PRINCIPAL = "SEARCH_GROUP_PRINCIPAL";
    public static final String CONFIG_TRUSTSTORE_PATH = "TRUSTSTORE_PATH";
    public static final String CONFIG_AUTHORIZE_IN_LDAP = "AUTHORIZE_IN_LDAP";

    public static String getInitialContextFactory() {
        return getXmlConfigValue(CONFIG_INITIAL_CONTEXT_FACTORY);
    }

    public static String getProviderUrl() {
        return getXmlConfigValue(CONFIG_PROVIDER_URL);
    }

    public static String getSecurityAuthentication() {
        return getXmlConfigValue(CONFIG_SECURITY_AUTHENTICATION);
    }

    public static String getSecurityPrincipal() {
        return getXmlConfigValue(CONFIG_SECURITY_PRINCIPAL);
    }

    public static String getSecurityCredentials() {
        return getXmlConfigValue(CONFIG_SECURITY_CREDENTIALS);
    }

    public static String getSearchUserPrincipal() {
        return getXmlConfigValue(CONFIG_SEARCH_USER_PRINCIPAL);
    }

    public static String getSearchGroupPrincipal() {
        return getXmlConfigValue(CONFIG_SEARCH_GROUP_PRINCIPAL);
    }

    public static String getTrustStorePath() {
        return getXmlConfigValue(CONFIG_TRUSTSTORE_PATH);
    }

    /**
     * The setting comes back as raw text, not a boolean, so callers decide how to interpret it.
     */
    public static String getAuthorizeInLdap() {
        return getXmlConfigValue(CONFIG_AUTHORIZE_IN_LDAP);
    }

    public static String getXmlConfigValue(String configName) {
        return ConfigurationHelper.getFirstConfigurationValue(
                ConfigurationHelper.getDefaultConfigDirectory(), CONFIG_FILE,
                configName);
    }
}
