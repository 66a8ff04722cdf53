/*
 * Gives the server one place to read its settings by fixed key, through static accessors that each
 * name one key and the section it lives in. Most accessors go to GenericConfigurationManager,
 * passing a section type ("admin", "alert", "PI", "GE", "RULES", "GlobalSearch" or "ESRI") and a
 * key. A small group instead reads admin_config.xml straight from ConfigurationHelper's default
 * config directory. Typed accessors hand the raw string to StringUtils to get an int, long or
 * boolean, and path accessors pass it through FileUtils.converToFilePath. No state is cached here,
 * so every call reads the setting again.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.util.FileUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.stas.config.GenericConfigurationManager;

/**
 * Holds only static members and is final, so it is used through the class name. A new setting
 * needs a key constant and an accessor that calls the helper for the right section; a key read
 * through the wrong helper is looked up in the wrong section.
 */
public final class AdminConfigUtils {

     /**
      * Name of the XML file that getXmlConfigValue and getConfigValues read from
      * ConfigurationHelper's default config directory, bypassing GenericConfigurationManager.
      */
     private static final String CONFIG_FILE = "admin_config.xml";
    /**
     * Section types passed as the first argument to GenericConfigurationManager.getProperty. A key
     * is only found under the section its accessor names, so the same key string in two sections
     * gives two separate settings.
     */
    public static final String TYPE_ADMIN = "admin";
    private static final String TYPE_ALERT = "alert";
    private static final String TYPE_STAPLE = "PI";
    private static final String TYPE_GE = "GE";
    private static final String TYPE_RULES = "RULES";
    private static final String TYPE_GLOBAL_SEARCH = "GlobalSearch";
    public static final String TYPE_ESRI = "ESRI";

    /**
     * Keys read from the "admin" section through getConfigValue; being private, they are reachable
     * only through their accessors below.
     */
    private static final String SESSION_INVALIDATE_TIME = "SESSION_INVALIDATE_TIME";
    private static final String SESSION_HANDLER_TIMER_INTERVAL = "SESSION_HANDLER_TIMER_INTERVAL";
    private static final String CONFIG_ROOT = "CONFIG_ROOT";
    private static final String TEMPLATES_DIR = "TEMPLATES_DIR";
    private static final String ECO_JAVA_MODEL_TEMPLATE_NAME = "ECO_JAVA_MODEL_TEMPLATE_NAME";
    private static final String ECO_JAVA_MODEL_PACKAGE_NAME = "ECO_JAVA_MODEL_PACKAGE_NAME";
    private static final String JOIN_MASHUP_MODEL_TEMPLATE_NAME = "JOIN_MASHUP_MODEL_TEMPLATE_NAME";
    private static final String JOIN_MASHUP_MODEL_PACKAGE_NAME = "JOIN_MASHUP_MODEL_PACKAGE_NAME";
    private static final String ECO_JAVA_MODEL_DIR = "ECO_JAVA_MODEL_DIR";
    private static final String ECO_JAVA_LIB_DIR = "ECO_JAVA_LIB_DIR";
    private static final String INDEXER_PROPERTIES = "INDEXER_PROPERTIES";
    private static final String INDEXER_TYPE = "INDEXER_TYPE";
    private static final String DATA_INITIALIZER_CONFIG_FILE = "DATA_INITIALIZER_CONFIG_FILE";
    private static final String RENDERER_CONFIG_FILE = "RENDERER_CONFIG_FILE";
    private static final String TIMER_CONFIG_FILES = "TIMER_CONFIG_FILES";
    private static final String UPLOAD_PATH = "UPLOAD_PATH";
    private static final String SYSTEM_GENERATED_IMAGES_DIRECTORY = "SYSTEM_GENERATED_IMAGES_DIRECTORY";
    private static final String DB_MODEL_RESERVED_FIELDS="DB_MODEL_RESERVED_FIELDS";

    private static final String NO_OF_DEPLOYABLE_ECOSYSTEMS = "NO_OF_DEPLOYABLE_ECOSYSTEMS";
    /**
     * Public keys, so callers can also pass them to getConfigValue, getGEConfigValue and the other
     * section helpers directly.
     */
    public static final String CONFIG_LAYER_URL_PREFIX = "layerurlprefix";
    public static final String CONFIG_SERVER_URL = "serverurl";
    public static final String CONFIG_ERROR_MESSAGE = "errorMessage";
    public static final String CONFIG_SHAPEFILES_DIR = "shapefiles_dir";
    public static final String CONFIG_CORE_SERVER_CONTEXT = "coreservercontext";
    public static final String CONFIG_GE_KEY = "gekey";
    public static final String CONFIG_GE_CLIENT_ID = "geclientid";
    public static final String CONFIG_GEE_SERVER_URL = "geeserverurl";
    public static final String CONFIG_GEE_SERVER_USERID = "geeserveruserid";
    public static final String CONFIG_GEE_SERVER_PASSWORD = "geeserverpassword";
    public static final String CONFIG_BINGMAPS_KEY = "bingmapskey"; 
    public static final String CONFIG_CUSTOMER_LOGO = "CUSTOMER_LOGO";
    public static final String CONFIG_ECO_TEMPLATES_DIRECTORY = "ECO_TEMPLATES_DIRECTORY";
    public static final String CONFIG_SESSION_STATUS_UPDATE_TIMER_INTERVAL ="SESSION_STATUS_UPDATE_TIMER_INTERVAL";

    public static final String SCROLL_TIME = "messageScrollSpeed";
    public static final String SCROLL_COUNT = "messageScrollCount";
    public static final String Auto_Ack_Snooze_Interval = "autoAckSnoozeInterval";
    public static final String TOUR_REPEAT_COUNT = "tourRepeatCount";
    public static final String MAX_TOUR_ALERTS = "maxTourAlerts";
    public static final String CONFIG_THEME="THEME";
    public static final String RUBBER_BAND_HIGHLIGHT_COLOR="RUBBER_BAND_HIGHLIGHT_COLOR";
        
    /**
     * These three keys are read from admin_config.xml through getXmlConfigValue; the fourth,
     * CONFIDENTIALITY_MESSAGE, is read from the "admin" section by getConfidentialityMessage
     * despite the shared prefix.
     */
    public static final String XML_CONFIG_DEFAULT_DATABASE_NO_OF_ATTEMPTS="DEFAULT_DATABASE_NO_OF_ATTEMPTS";
    public static final String XML_CONFIG_SLEEP_TIME_BETWEEN_DATABASE_CONNECTION="SLEEP_TIME_BETWEEN_DATABASE_CONNECTION";
    public static final String XML_CONFIG_HTTP_SERVER_PORT="HTTP_SERVER_PORT";
     public static final String XML_CONFIG_CONFIDENTIALITY_MESSAGE="CONFIDENTIALITY_MESSAGE";
     
     
     public static final String SITUATION_ROOM_INTERVAL = "SITUATION_ROOM_INTERVAL";
     
     public static final String IS_CLUSTERED = "IS_CLUSTERED";
     public static final String IS_ENABLE_CACHE = "IS_ENABLE_CACHE";
     public static final String IS_64BIT_ENABLED = "IS_64BIT_ENABLED";
     public static final String URL_TIME_OUT = "URLTIMEOUT";
     private static final String LDAP = "LDAP";
     public static final String IS_SESSION_REQUIRED = "IS_SESSION_REQUIRED";
     public static final String USERS_ROOT="users";
     
     public static final String FATAL_NOTIFICATION = "fatalErrorNotification";
     
     public static final String IS_AUDIT_ENABLED = "enableAudit";
     public static final String IS_ENABLE_DEBUG_ALERTS = "enableDebugAlerts";
     
    //Staple Rules Configurations
    public static final String CONFIG_RTS_URL = "RTS_URL";
    public static final String CONFIG_RTS_LOGIN = "RTS_LOGIN";
    public static final String CONFIG_RTS_PASSWORD = "RTS_PASSWORD";
    public static final String CONFIG_RTS_DATASOURCE = "RTS_DATASOURCE";    
    public static final String CONFIG_JMX_REMOTE_URI = "JMX_REMOTE_URI";
    public static final String CONFIG_JMX_REMOTE_USERID = "JMX_REMOTE_USERID";
    public static final String CONFIG_JMX_REMOTE_PASSWORD = "JMX_REMOTE_PASSWORD";
    
    /**
     * sessionAlert is parsed as a boolean and sessionAlertTime as an int by their accessors below.
     */
    public static final String SESSION_ALERT = "sessionAlert";
    public static final String SESSION_ALERT_TRIGGER_TIME = "sessionAlertTime";

    public static final String PORTAL_USER_GUIDE = "portalUserGuide"; 
    
    public static final String DASHBOARD_FRAME_MANUAL = "dashboardFrameManual";        
    
    //Global Search Configurations
    public static final String CONFIG_GS_SEARCH_COMPONENT_URL = "gs_searchcomponenturl";    
    public static final String CONFIG_GS_MAX_NO_OF_RESULTS = "gs_maxnoofresults";
    public static final String CONFIG_GS_ENABLE_AUTOZOOM = "gs_enableautozoom";
    public static final String CONFIG_GS_LAUNCH_IN_EXTERNAL_WINDOW = "gs_launchinexternalwindow";
    
    //ESRI GIS Configurations
    public static final String CONFIG_ESRI_ARCVIEWER_BASEMAP_URL = "arcviewerbasemapurl";
    
    public static final String VISIBLE_RANGE = "visibleRange";
    public static final String HIGHLIGHT_PLACEMARK = "highLightPlacemark";
    
    /**
     * Keys for the "PI" section, read by the accessors that call getConfigStapleValue.
     */
    public static final String STAPLE_WEB_SERVICE_URL = "STAPLEWebServiceURL";
    public static final String STAPLE_TOPIC_NAME = "STAPLETopicName";
    public static final String STAPIAF_WEB_SERVICE_URL = "STAPIAFWebServiceURL";
    public static final String STAPLE_AF_WEB_SERVICE_URL = "STAPLEAFService";
    public static final String STAPLE_AF_TOPIC_NAME = "STAPLEAFTopicName";
    
    /**
     * Reads STAPLEAFTopicName from the "PI" section, not from "admin".
     */
    public static String getStapleAFTopicName(){
    	return AdminConfigUtils.getConfigStapleValue(AdminConfigUtils.STAPLE_AF_TOPIC_NAME);	
    }
    
    /**
     * @return the staple web service url 
     */
    public static String getStapleWebServiceUrl(){
    	return AdminConfigUtils.getConfigStapleValue(AdminConfigUtils.STAPLE_WEB_SERVICE_URL);
    }
    
    public static String getStapleTopicName(){
    	return AdminConfigUtils.getConfigStapleValue(AdminConfigUtils.STAPLE_TOPIC_NAME);
    }
    
    public static String getSTAPIAFWebServiceUrl(){
    	return AdminConfigUtils.getConfigStapleValue(AdminConfigUtils.STAPIAF_WEB_SERVICE_URL);
    }
    
    public static String getSTAPLEAFServiceUrl(){
    	return AdminConfigUtils.getConfigStapleValue(AdminConfigUtils.STAPLE_AF_WEB_SERVICE_URL);
    }
    
    /**
     * Both values are returned as raw strings from the "admin" section, with no parsing.
     */
    public static String getVisibleRange(){
        return getConfigValue(VISIBLE_RANGE);
    }    
    public static String getHighlightPlacemark(){
        return getConfigValue(HIGHLIGHT_PLACEMARK);
    }
    
    public static String getPortalUserGuide(){
    	return getConfigValue(PORTAL_USER_GUIDE);
    }
    public static String getDashboardFrameManual(){
    	return getConfigValue(DASHBOARD_FRAME_MANUAL);
    }
    /**
     * The raw string goes to StringUtils.getBoolean, so how an unset or unrecognised value maps to
     * true or false is decided there.
     */
    public static boolean getSessionAlert(){
        return StringUtils.getBoolean(getConfigValue(SESSION_ALERT));
    }
    /**
     * The raw string goes to StringUtils.getInt; its result for a missing or non-numeric value
     * becomes the trigger time.
     */
    public static int getSessionAlertTime(){
        return StringUtils.getInt(getConfigValue(SESSION_ALERT_TRIGGER_TIME));
    }
    public static boolean isAuditEnabled(){
        return StringUtils.getBoolean(getConfigValue(IS_AUDIT_ENABLED));
    }
    public static String getLayerUrlPrefix(){
        return getConfigValue(CONFIG_LAYER_URL_PREFIX);
    }
    public static String getCustomerLogo(){
        return getConfigValue(CONFIG_CUSTOMER_LOGO);
    }
    /**
     * The GE accessors read from the "GE" section through getGEConfigValue, not from "admin".
     */
    public static String getGEKey(){
        return getGEConfigValue(CONFIG_GE_KEY);
    }
    public static String getGEClientId(){
        return getGEConfigValue(CONFIG_GE_CLIENT_ID);
    }
    
    public static String getGEEServerUrl(){
        return getGEConfigValue(CONFIG_GEE_SERVER_URL);
    }
    
    public static String getGEEServerUserId(){
        return getGEConfigValue(CONFIG_GEE_SERVER_USERID);
    }
    
    /**
     * Reads the stored password, then decrypts it before returning.
     */
    public static String getGEEServerPassword(){
        String password =  getGEConfigValue(CONFIG_GEE_SERVER_PASSWORD);
        // the configured password is stored encrypted
        if(!StringUtils.isNull(password)){
        	// Decryption runs only when StringUtils.isNull does not flag the value; a value it
        	// does flag is returned unchanged rather than passed to SecurityDBUtils.
        	password = SecurityDBUtils.getDecreptedPassword(password);
        }
        return password;
    }
    
    public static String getBingMapsKey(){
        return getConfigValue(CONFIG_BINGMAPS_KEY);
    }
    
    public static String getServerUrl(){
        return  getConfigValue(CONFIG_SERVER_URL);
    }
    /**
     * Looks for an ecosystem-specific URL first, falling back to the shared one.
     */
    public static String getServerUrl(Long ecosystemId){
        if(ecosystemId!=null){
            // The per-ecosystem key is the base key, an underscore and the id: for id 42 it is
            // "serverurl_42".
            String ecosystemUrl = getConfigValue(CONFIG_SERVER_URL+"_"+ ecosystemId);
            if(!StringUtils.isNull(ecosystemUrl)){
                return ecosystemUrl;
            }
        }
        // Reached when the id is null or the specific key is flagged by StringUtils.isNull; the
        // plain "serverurl" value is then returned.
        return getServerUrl();
    }
    /**
     * The configured string is passed to FileUtils.converToFilePath before returning, as with the
     * other directory accessors that call it; getEcoJavaLibDirectory and
     * getSystemGeneratedImagesDirectory return theirs unconverted.
     */
    public static String getShapeFilesDirectory(){
        return  FileUtils.converToFilePath(getConfigValue(CONFIG_SHAPEFILES_DIR));
    }
    public static String getCoreServerContext(){
        return  getConfigValue(CONFIG_CORE_SERVER_CONTEXT);
    }
    
    /**
     * Returned as a string; callers parse it themselves.
     */
    public static String getNoOfDeployableEcosystems(){
        return  getConfigValue(NO_OF_DEPLOYABLE_ECOSYSTEMS);
    }
    /**
     * Both session timings are parsed with StringUtils.getInt; the unit is whatever the configured
     * value uses.
     */
    public static int getSessionInvalidateTime() {
        return StringUtils.getInt(getConfigValue(SESSION_INVALIDATE_TIME));
    }
    public static int getSessionHandlerTimeInterval() {
        return StringUtils.getInt(getConfigValue(SESSION_HANDLER_TIMER_INTERVAL));
    }
    public static String getConfigRoot() {
        return FileUtils.converToFilePath(getConfigValue(CONFIG_ROOT));
    }
    public static String getTemplatesDirectory() {
        return FileUtils.converToFilePath(getConfigValue(TEMPLATES_DIR));
    }
    public static String getEcoJavaModelTemplate() {
        return getConfigValue(ECO_JAVA_MODEL_TEMPLATE_NAME);
    }
    public static String getEcoJavaModelPackageName() {
        return getConfigValue(ECO_JAVA_MODEL_PACKAGE_NAME);
    }
    public static String getJoinMashupModelTemplate() {
        return getConfigValue(JOIN_MASHUP_MODEL_TEMPLATE_NAME);
    }
    public static String getJoinMashupModelPackageName() {
        return getConfigValue(JOIN_MASHUP_MODEL_PACKAGE_NAME);
    }
    public static String getEcoJavaModelDirectory() {
        return FileUtils.converToFilePath(getConfigValue(ECO_JAVA_MODEL_DIR));
    }
    public static String getEcoJavaLibDirectory() {
        return getConfigValue(ECO_JAVA_LIB_DIR);
    }
    public static String getIndexerProperties(){
        return getConfigValue(INDEXER_PROPERTIES);
    }
    public static String getIndexerType(){
        return getConfigValue(INDEXER_TYPE);
    }
    public static String getDataInitializerConfigFile() {
        return getConfigValue(DATA_INITIALIZER_CONFIG_FILE);
    }
    public static String getRendererConfigFile() {
        return getConfigValue(RENDERER_CONFIG_FILE);
    }
    public static String getUploadDirectory(){
        return FileUtils.converToFilePath(getConfigValue(UPLOAD_PATH));
    }
    public static String getEcoTemplatesDirectory(){
        return FileUtils.converToFilePath(getConfigValue(CONFIG_ECO_TEMPLATES_DIRECTORY));
    }
    public static String getSystemGeneratedImagesDirectory(){
        return getConfigValue(SYSTEM_GENERATED_IMAGES_DIRECTORY);
    }
    /**
     * TIMER_CONFIG_FILES may appear more than once in admin_config.xml; getConfigValues returns
     * every occurrence as an array.
     */
    public static String[] getTimerConfigFiles(){
        return getConfigValues(TIMER_CONFIG_FILES);
    }
    public static String getDbModelReservedFields(){
        return getConfigValue(DB_MODEL_RESERVED_FIELDS);
    }
    /**
     * Read straight from admin_config.xml, so these values do not depend on
     * GenericConfigurationManager.
     */
    public static int getNoOfDefaultDatabaseAttempts() {
        return StringUtils.getInt(getXmlConfigValue(XML_CONFIG_DEFAULT_DATABASE_NO_OF_ATTEMPTS));
    }
    /**
     * Parsed as a long with StringUtils.getLong, unlike the int settings around it.
     */
    public static long getSleepTimeBetweenDatabaseConnection() {
        return StringUtils.getLong(getXmlConfigValue(XML_CONFIG_SLEEP_TIME_BETWEEN_DATABASE_CONNECTION));
    }
    public static int getHttpServerPort() {
        return StringUtils.getInt(getXmlConfigValue(XML_CONFIG_HTTP_SERVER_PORT));
    }
    
    public static int getSituationRoomInterval(){
    	return StringUtils.getInt(getConfigValue(SITUATION_ROOM_INTERVAL));
    }

    /**
     * Reads from the "admin" section, then maps any value StringUtils.isNull flags to "" so
     * callers get an empty string instead.
     */
    public static String getConfidentialityMessage() {
        String message = getConfigValue(XML_CONFIG_CONFIDENTIALITY_MESSAGE);
        return StringUtils.isNull(message)?"":message;
    }
    public static int getSessionStatusUpdateTimerInterval(){
        return StringUtils.getInt(getConfigValue(CONFIG_SESSION_STATUS_UPDATE_TIMER_INTERVAL));
    }
    /**
     * The alert accessors read the "alert" section and return raw strings; callers do any number
     * parsing.
     */
    public static String getMessageScrollSpeed() {
        return getAlertConfigValue(SCROLL_TIME);
    }

    public static String getMessageScrollCount() {
        return getAlertConfigValue(SCROLL_COUNT);
    }
            
    public static String getAutoAckSnoozeInterval(){
        return getAlertConfigValue(Auto_Ack_Snooze_Interval);
    }
    public static String getTourRepeatCount() {
        return getAlertConfigValue(TOUR_REPEAT_COUNT);
    }
     public static String getMaxTourAlerts() {
        return getAlertConfigValue(MAX_TOUR_ALERTS);
    } 
    /**
     * The authentication type comes from the JAASAuthenticationTypeInitializer singleton, not from
     * the configuration sections used elsewhere.
     */
    public static String getJAASDatasourceType() {
        return JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType();
    }
    /**
     * Treats every type other than "DB" as LDAP.
     */
    public static boolean isLDAPDatasource(){
        // The comparison ignores case, so "db" and "Db" also return false; a null type makes
        // equalsIgnoreCase return false, so the method then returns true.
        if("DB".equalsIgnoreCase(getJAASDatasourceType())){
            return false;
        }
        return true;        
    }   
    /**
     * The three flags below are parsed with StringUtils.getBoolean from the "admin" section.
     */
    public static boolean isClustered(){
    	return StringUtils.getBoolean(getConfigValue(IS_CLUSTERED));
    }
    
     public static boolean isCacheEnabled(){
    	return StringUtils.getBoolean(getConfigValue(IS_ENABLE_CACHE));
    }
     public static boolean is64BitEnabled(){
    	return StringUtils.getBoolean(getConfigValue(IS_64BIT_ENABLED));
    }
      
    /**
     * Central lookup for the "admin" section, used by most accessors here and open to callers for
     * keys without a dedicated accessor.
     */
    public static String getConfigValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_ADMIN, configKey);
    }
    /**
     * Same lookup for the "alert" section; the result is whatever getProperty returns, with no
     * default applied.
     */
    public static String getAlertConfigValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_ALERT, configKey);
    }
    /**
     * Lookup for the "PI" section, used by the STAPLE accessors.
     */
    public static String getConfigStapleValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_STAPLE, configKey);
    }       
    /**
     * Lookup for the "GE" section, used by the GE and GEE accessors.
     */
    public static String getGEConfigValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_GE, configKey);
    }
    /**
     * Reads admin_config.xml from ConfigurationHelper's default directory and returns only the
     * first value for the key, so later repeats of that key are ignored.
     */
    public static String getXmlConfigValue(String configKey) {
        return ConfigurationHelper.getFirstConfigurationValue(ConfigurationHelper.getDefaultConfigDirectory(), CONFIG_FILE, configKey);
    }
    /**
     * Same file and directory as getXmlConfigValue, but returns all values for the key.
     */
    public static String[] getConfigValues(String configKey) {
        return ConfigurationHelper.getConfigurationValues(ConfigurationHelper.getDefaultConfigDirectory(), CONFIG_FILE, configKey);
    }
    public static String getApplicationTheme(){
    	return getConfigValue(CONFIG_THEME);
    }
    public static String getRubberBandHighlightColor(){
    	return getConfigValue(RUBBER_BAND_HIGHLIGHT_COLOR);
    }
    public static String getURLTimeOut(){
    	return getConfigValue(URL_TIME_OUT);
    }
    public static boolean isFatalNotificationRequired(){
        return StringUtils.getBoolean(getConfigValue(FATAL_NOTIFICATION));
    }
    
    /**
     * Lookup for the "RULES" section, used by the RTS and JMX accessors.
     */
    public static String getRulesConfigValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_RULES, configKey);
    }

    public static String getRTSUrl() {
        return getRulesConfigValue(CONFIG_RTS_URL);
    }

    public static String getRTSUserId() {
        return getRulesConfigValue(CONFIG_RTS_LOGIN);
    }

    /**
     * Returned as read from the "RULES" section; unlike getGEEServerPassword, no decryption step
     * is applied here.
     */
    public static String getRTSPassword() {
        return getRulesConfigValue(CONFIG_RTS_PASSWORD);
    }

    public static String getRTSDatasource() {
        return getRulesConfigValue(CONFIG_RTS_DATASOURCE);
    }

    public static String getJMXRemoteURI() {
        return getRulesConfigValue(CONFIG_JMX_REMOTE_URI);
    }

    public static String getJMXRemoteUserId() {
        return getRulesConfigValue(CONFIG_JMX_REMOTE_USERID);
    }

    public static String getJMXRemotePassword() {
        return getRulesConfigValue(CONFIG_JMX_REMOTE_PASSWORD);
    }
    /**
     * Lookup for the "GlobalSearch" section, used by the gs_ accessors.
     */
    public static String getGSConfigValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_GLOBAL_SEARCH, configKey);
    }
    public static String getGSSearchComponentUrl() {
        return getGSConfigValue(CONFIG_GS_SEARCH_COMPONENT_URL);
    }
    /**
     * The result count is parsed with StringUtils.getInt, so any limit a caller applies depends on
     * that conversion.
     */
    public static int getGSMaxNoOfResults() {
        return StringUtils.getInt(getGSConfigValue(CONFIG_GS_MAX_NO_OF_RESULTS));
    }
    /**
     * Both global search flags are parsed with StringUtils.getBoolean.
     */
    public static boolean getGSEnableAutozoom() {
        return StringUtils.getBoolean(getGSConfigValue(CONFIG_GS_ENABLE_AUTOZOOM));
    }
    public static boolean getGSLaunchInExternalWindow() {
        return StringUtils.getBoolean(getGSConfigValue(CONFIG_GS_LAUNCH_IN_EXTERNAL_WINDOW));
    }
    /**
     * Lookup for the "ESRI" section, used by getESRIArcviewerBaseMapUrl.
     */
    public static String getESRIConfigValue(String configKey) {
        return GenericConfigurationManager.getInstance().getProperty(TYPE_ESRI, configKey);
    }
    public static String getESRIArcviewerBaseMapUrl() {
        return getESRIConfigValue(CONFIG_ESRI_ARCVIEWER_BASEMAP_URL);
    }
    /**
     * The raw setting comes from LDAPConfigUtils rather than from any section read here, and is
     * then parsed with StringUtils.getBoolean.
     */
    public static boolean isAuthorizeInLDAP(){
    	return StringUtils.getBoolean(LDAPConfigUtils.getAuthorizeInLdap());
    }
    /**
     * This method retrieves the userdefined error message for java script errors
     */
    public static String getJSUserDefaultErrorMessage(){
        // Reads the "errorMessage" key from the "admin" section, unparsed.
        return (getConfigValue(CONFIG_ERROR_MESSAGE));    	
    }
    /**
     * This method determines if debug java script errors are enabled to be shown to user or not.
     */
    public static boolean isJSErrorDebugEnabled(){
        // Parsed with StringUtils.getBoolean from the "enableDebugAlerts" key in the "admin"
        // section.
        return StringUtils.getBoolean(getConfigValue(IS_ENABLE_DEBUG_ALERTS));    	
    }
}
