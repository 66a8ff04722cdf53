/*
 * Holds shared string keys: names of configuration types such as admin, cache, security, SMTP and
 * jrules, a few flag and property names, and file-name patterns. ManageConfigHelper uses the
 * STI_CONFIG_XML pattern when it lists the configuration definition files.
 */
package com.dalrario.stas.config;

public interface ConfigurationConstants {

    String COFIGURATION_ADMIN = "admin";
    String COFIGURATION_CACHE = "cache";
    String COFIGURATION_COMMON = "common";
    String COFIGURATION_SECURITY = "security";
    String COFIGURATION_SEARCH = "search";
    String COFIGURATION_MOBILE = "mobile";
    String RAS_ENABLED = "RAS_ENABLED";
    String COFIGURATION_IS_PASSWORD_SECURE = "password_protection";
    String CONFIGURATION_NOTIFICATIONS = "alert";
    String CONFIGURATION_SMTP = "SMTP";
    String CONFIGURATION_JRULES = "jrules";
    String XML_ID = "xmlData";

    //File related properties
    String STI_CONFIG_XML = "sti_config*";
    String UPLOAD_DIR_PATH = "UPLOAD_PATH";

    //File related properties
    String MASTER_DATA_FILES = "masterdata*";
}
