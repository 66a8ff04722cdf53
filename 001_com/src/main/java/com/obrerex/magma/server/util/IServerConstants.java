package com.obrerex.magma.server.util;

/**
 * Shared names for request parameters, session attributes, servlet paths and fixed values. The
 * strings are what gets sent or looked up, so changing one changes the name every sender and
 * reader must use.
 */
public interface IServerConstants {
    // Cache scopes
    public static enum ECacheScope {

        /**
         * The enum names are the values. The string cache types further down (session, request,
         * application) are a separate set with different spellings.
         */
        Application, HttpSession, EcosystemSession;
    }

    /**
     * These prefixes include "://", so they can be tested with startsWith or prepended to a host
     * as they are.
     */
    public static final String HTTP_STR = "http://";
    public static final String HTTPS_STR = "https://";
    public static final String FILE_STR = "file://";
    
    /**
     * LOCAL_HOST and LOOP_BACK_IP name the local machine in two forms, and a test for one does not
     * cover the other.
     */
    public static final String LOCAL_HOST = "localhost";
    public static final String LOOP_BACK_IP = "127.0.0.1";
    
    /**
     * The "$" signs are part of these keys. SESSION_BLINK_LOOP_COUNTER has none, so each key must
     * be used exactly as written.
     */
    public static final String SESSION_ALARM_ARTIFACTS = "$ALARM_ARTIFACTS$";
    public static final String SESSION_FEATURE_ALARM_ARTIFACTS = "$FEATURE_ALARM_ARTIFACTS$";
    public static final String SESSION_UPDATE_FEATURE_URLS = "$UPDATE_FEATURE_URLS$";
    public static final String SESSION_BLINK_LOOP_COUNTER = "BLINK_LOOP_COUNTER";
    
    // Servlet Name for streaming images
    public static final String IMAGE_SERVLET = "noContentServlet/MediaStreamer";
    // Servlet Name for External URL Authentication
    public static final String EXTERNAL_URL_AUTH_SERVLET = "noContentServlet/ExternalUrlAuthenticator";
    // URL Parameter name for bounding box value
    public static final String PARAM_BOUNDING_BOX = "bbox";
    // URL Parameter name indicating that a bounding box is needed
    public static final String PARAM_NEEDS_BOUNDING_BOX = "needsbbox";
    // URL Parameter name for indicating if the flow should start at login
    public static final String PARAM_ENTRY_POINT = "entrypoint";
    // URL Parameter name for jsession id value
    public static final String PARAM_JSESSION_ID = "jsessionid";
    // URL Parameter name for Ecosystem session id value
    public static final String PARAM_SESSION_ID = "ecosid";
    /**
     * PARAM_SESSION_ID and PARAM_DASHBOARD_SEARCH_ECOSID both hold "ecosid", so they read the same
     * request parameter. The parent id is a separate one.
     */
    public static final String PARAM_PARENT_SESSION_ID = "parentecosid";
    // URL Parameter name for dashboard name
    public static final String PARAM_DASHBOARD_NAME = "dashboardname";
    // URL Parameter name for dashboard id
    public static final String PARAM_DASHBOARD_ID = "dashboardid";
    // URL Parameter name for dashboard search criteria
    public static final String PARAM_DASHBOARD_SEARCH_CRTIERIA = "searchcriteria";
    // URL Parameter name for dashboard search by ecosystemid
    public static final String PARAM_DASHBOARD_SEARCH_ECOSID = "ecosid";
    // URL Parameter name for dashboard search by artifact name
    public static final String PARAM_DASHBOARD_SEARCH_ARTIFACT_NAME = "artefactname";
    // URL Parameter name for artifact id
    public static final String PARAM_ARTIFACT_ID = "artifactid";
    // URL Parameter name feature label
    public static final String PARAM_FEATURE_LABEL = "featurelabel";
    // URL Parameter name for rendertype
    public static final String PARAM_RENDER_TYPE = "rendertype";
    // URL Parameter name for datarendertype
    public static final String PARAM_DATA_RENDERER_TYPE = "datarenderertype";
    // URL Parameter name for renderpolicy
    public static final String PARAM_RENDER_POLICY = "renderpolicy";
    // URL Parameter name for KML, KMZ, Raster, GeoRSS or CSV streaming output
    // option
    public static final String PARAM_STREAM_OUTPUT = "streamoutput";
    // URL Parameter name for Ecosystem Experience Model Configuration jsp
    public static final String PARAM_ECO_EXP_MODEL_CONFIG = "ecoexpmodel";
    // Url Parameter to indicate auto refresh
    public static final String PARAM_AUTO_REFRESH = "autorefresh";
    // Url Parameter to indicate saving kml
    public static final String PARAM_SAVE_OUTPUT = "saveoutput";
    // Parameter name for output file name if we are having "saveoutput"
    // parameter true
    public static final String PARAM_OUTPUT_FILE_NAME = "outputfilename";
    public static final String PARAM_OUTPUT_DIRECTORY = "outputdirectory";
    // Url Parameter name for artefactname - Used in Dashboard Search
    public static final String PARAM_ARTEFACT_NAME = "artefactname";
    // Url Parameter name for theme
    public static final String PARAM_THEME = "theme";
    // Url Parameter name for layername
    public static final String PARAM_LAYER_NAME = "layername";
    // Url Parameter name for layerid
    public static final String PARAM_LAYER_ID = "layerid";
    // Url Parameter name for artefactid
    public static final String PARAM_ARTEFACT_ID = "artefactid";
    // Url Parameter name for debug
    public static final String PARAM_DEBUG = "debug";
    // Url Parameter name for attributes
    public static final String PARAM_ATTRIBUTES = "attrs";
    // Url Parameter name for artifact start time
    public static final String PARAM_ARTIFACT_START_TIME = "artifactstarttime";
    // Url Parameter name for artifact End time
    public static final String PARAM_ARTIFACT_END_TIME = "artifactendtime";
    // Url Parameter name for artifact time format
    public static final String PARAM_ARTIFACT_TIME_FORMAT = "artifacttimeformat";
    // Url Parameter name for Camera
    public static final String PARAM_CAMERA_ID = "cameraid";
    // Url Parameter name for feature id
    public static final String PARAM_FEATURE_ID = "featureid";
    // Url Parameter name for close session
    public static final String PARAM_CLOSE_SESSION = "closesession";
    /**
     * From here most names are mixed case. Servlet parameter lookup is case-sensitive, so
     * "groupId" and "groupid" are different parameters.
     */
    public static final String PARAM_GE_KEY = "gekey";
    public static final String PARAM_GE_CLIENT_ID = "geclientid";
    public static final String PARAM_GROUP_ID = "groupId";
    public static final String PARAM_DOMAIN_ID = "domainId";
    public static final String PARAM_LANGUAGE_ID = "languageId";
    public static final String PARAM_LANGUAGE_CODE = "languageCd";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_MODULE_ID = "moduleId";
    public static final String PARAM_USERUNIQUE_ID = "userUniqueId";
    public static final String PARAM_LOGIN_ID = "login";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_ENCRYPTED_PASSWORD = "encryptedPassword";
    public static final String PARAM_SSO_USER = "ssoUser";
    public static final String PARAM_ALERT_MAX_MSGS = "noOfMessages";
    public static final String PARAM_ALERT_INIT_GAP = "initGap";
    public static final String PARAM_ALERT_DEFAULT_PRIORITY = "defaultPriority";
    public static final String PARAM_ALERT_PUBLISH_GAP_TIME = "publishGapTime";
    public static final String PARAM_ALERT_FILE = "alertFile";
    public static final String PARAM_ALERT_ZOOM = "zoomRange";
    public static final String PARAM_ALERT_DISABLE_TOUR = "disableTour";
    public static final String PARAM_ALERT_DISABLE_SOUND = "disableSound";
    public static final String PARAM_ALERT_OFFSET = "alertOffset";
    public static final String PARAM_ALERT_SCROLL_COUNT = "messageScrollCount";
    public static final String PARAM_ALERT_SNOOZE_INTERVAL = "autoAckSnoozeInterval";
    public static final String PARAM_ALERT_SCROLL_SPEED = "messageScrollSpeed";
    public static final String PARAM_ALERT_TOUR_REPEAT_COUNT = "tourRepeatCount";
    public static final String PARAM_ALERT_MAX_TOUR_ALERTS = "maxTourAlerts";
    public static final String PARAM_REQUESTED_URL = "requestedURL";    
    // URI for AMF
    public static final String URL_AMF = "/amf";
    // URI for login action
    public static final String PARAM_URI_LOGIN = "/loginAction.do";
    /**
     * This is a parameter name, not a URI, though it sits among the login URIs.
     */
    public static final String PARAM_NAME_REQUEST_FROM = "requestFrom";
    // URI for login action for tablet devices
    public static final String PARAM_URI_LOGIN_MOBILE = "/mobile/loginAction.do";
    // URI for SSO login action
    public static final String PARAM_URI_SSO_LOGIN = "/ssoLoginAction.do";
    // URI for Logout action
    public static final String PARAM_URI_LOGOUT = "/logout.do";
    // URI for Logout action for mobiles
    public static final String PARAM_URI_LOGOUT_MOBILE = "/mobile/logout.do";
    // URI for App Start action
    public static final String PARAM_URI_WELCOME = "/welcome.do";
    // URL Parameter name for session expire
    public static final String PARAM_URI_SESSION_EXPIRE = "?isSessionExpired=yes";
    /**
     * PARAM_URI_SESSION_EXPIRE spells out "?" + PARAM_SESSION_EXPIRE + "=" +
     * PARAM_VALUE_SESSION_EXPIRE, so change the three together.
     */
    public static final String PARAM_VALUE_SESSION_EXPIRE = "yes";
    public static final String PARAM_SESSION_EXPIRE = "isSessionExpired";
    public static final String XML_SERVLET = "/xmlServlet";
    public static final String BYTE_SERVLET = "/byteServlet";
    public static final String OBJECT_SERVLET = "/objectServlet";
    /**
     * XML element and attribute names are case-sensitive, so readers must match these spellings
     * exactly.
     */
    public static final String XML_TAG_DATA = "data";
    public static final String XML_ATTRIBUTE_MESSAGE = "message";
    public static final String MESSAGE = "Invalid request";
    public static final String XML_ATTRIBUTE_TYPE = "type";
    public static final String MESSAGE_TYPE_ERROR = "error";
    public static final String STRING_SERVLET = "/stringServlet";
    /**
     * IMAGE_SERVLET and EXTERNAL_URL_AUTH_SERVLET start with this servlet's name but without the
     * leading "/".
     */
    public static final String NOCONTENT_SERVLET = "/noContentServlet";
    // Charset Encoding for the response.
    public static final String ENCODING_CONTENT_TYPE = "text/html; charset=UTF-8";
    /**
     * Unlike ENCODING_CONTENT_TYPE, this carries no charset parameter.
     */
    public static final String RESPONSE_CONTENT_TYPE_XML = "text/xml";
    // Bean name of the user
    public static final String USER_BEAN_NAME = "stiUser";
    /**
     * Cache Types used for cacheDto to decide at run time, where it should be cached.
     */
    public static final String CACHE_TYPE_SESSION = "session";
    public static final String CACHE_TYPE_REQUEST = "request";
    public static final String CACHE_TYPE_APPLICATION = "application";
    /**
     * Mime types used for exporting in multiple formats.
     */
    public static final String MIME_TYPE_XML = "application/xml";
    public static final String MIME_TYPE_PNG = "image/png";
    /**
     * Same value as EMailUtils.TEXT_HTML.
     */
    public static final String MIME_TYPE_HTML = "text/html";
    public static final String MIME_TYPE_CSV = "text/csv";
    public static final String MIME_TYPE_BINARY_TYPE = "application/octet-stream";
    /**
     * These are the registered media types for KML and KMZ files.
     */
    public static final String MIME_TYPE_KML = "application/vnd.google-earth.kml+xml";
    public static final String MIME_TYPE_KMZ = "application/vnd.google-earth.kmz";
    /**
     * HTTP header names are case-insensitive, so the lower-case "disposition" is accepted as
     * written.
     */
    public static final String HEADER_CONTENT_DISPOSITION = "Content-disposition";
    /**
     * Types of rendering format like KML, Raster, GeoRss, CSV
     */
    public static final String RENDER_TYPE_KML = "kml";
    /**
     * "kml" is a prefix of "kmlserverobject", so a startsWith("kml") test matches both render
     * types.
     */
    public static final String RENDER_TYPE_KML_SERVER_OBJECT = "kmlserverobject";
    public static final String RENDER_TYPE_KMZ = "kmz";
    public static final String RENDER_TYPE_GEORSS = "georss";
    public static final String RENDER_TYPE_RASTER = "raster";
    public static final String RENDER_TYPE_CSV = "csv";
    // Dashboards types
    public static final String RENDER_POLICY_DASHBOARDS = "dashboards";
    /**
     * "nongeodashboards" ends with "dashboards", so an endsWith or contains test matches both
     * policies.
     */
    public static final String RENDER_POLICY_NON_GEO_DASHBOARDS = "nongeodashboards";
    public static final String RENDER_POLICY_MARKER = "marker";
    public static final String PARAM_IS_RENDER_LEGENDS_AS_DASHBOARDS = "isrenderlegendsasdashboards";
    // Parameter name for url for flash server
    public static final String PARAM_FLASH_SERVER_URL = "serverUrl";
    // Url Parameters for Search
    // Parameter name for class name
    public static final String PARAM_SEARCH_CLASS_NAME = "classname";
    public static final String PARAM_SEARCH_NAME = "searchname";
    public static final String PARAM_DASHBOARD_FIELD_NAME = "dashboardfieldname";
    public static final String PARAM_DASHBOARD_EXPRESSION = "dashboardexpression";
    public static final String PARAM_DASHBOARD_FIELD_DISPLAY_TYPE = "dashboardfielddisplaytype";
    public static final String PARAM_SEARCH_PARAMETERS = "fieldvalues";
    public static final String PARAM_SEARCH_SEARCHABLE_FIELDS = "searchablefields";
    public static final String PARAM_RANDVALUE = "randvalue";
    public static final String PREFIX_SERVERRESOURCES = "serverresources";

    /**
     * Declaration order fixes ordinal(), so reordering changes ordinal values and compareTo
     * results.
     */
    public static enum RBAnalysisType {

        UNION, INTERSECTIONALL, INTERSECTIONANY, UNIONCOMPLEMENT, NONE;
    }
    public static final String PARAM_RAS_ENABLED = "rasEnabled";
    /**
     * The literal "rasInobxUrl" is the parameter name as sent. Correcting its spelling would
     * change which parameter is read.
     */
    public static final String PARAM_RAS_INBOX_URL = "rasInobxUrl";

    // Parameters for time based updates
    public static final String PARAM_IS_UPDATE = "isupdate";
    public static final String PARAM_UPDATE_TYPE = "updatetype";
    /**
     * The request parameter "blinkloopcounter" differs from the session key "BLINK_LOOP_COUNTER"
     * in SESSION_BLINK_LOOP_COUNTER, and the two are not interchangeable.
     */
    public static final String PARAM_BLINK_LOOOP_COUNTER = "blinkloopcounter";
    public static final String UPDATE_TYPE_BLINKER = "blinker";

    // URL Parameter names for DataTable
    public static final String PARAM_DATATABLE_RENDERER = "datatablerenderer";
    public static final String PARAM_DATATABLE_SCOPE = "datatablescope";
    public static final String PARAM_DATATABLE_KEY = "datatablekey";
    public static final String PARAM_DATATABLE_QUERY = "datatablequery";

    // Url Parameter name for Dashboard Datasource
    public static final String PARAM_DASHBOARD_DATASOURCE = "dashboarddatasource";
    // Expression operators
    /**
     * Operator values equal their constant names in upper case, so plain equals comparisons fail
     * on "like" or "Equals".
     */
    public static final String EQUALS = "EQUALS";
    public static final String LIKE = "LIKE";
    public static final String GREATER_THAN_EQUALS = "GREATER_THAN_EQUALS";
    public static final String GREATER_THAN = "GREATER_THAN";
    public static final String LESSER_THAN = "LESSER_THAN";
    public static final String LESSER_THAN_EQUALS = "LESSER_THAN_EQUALS";
    public static final String NOT_EQUALS = "NOT_EQUALS";
    public static final String IN = "IN";
    // Url Parameter value for renderers
    public static final String PARAM_DATA_RENDERER = "datarenderer";
    public static final String PARAM_CUSTOM_JS_URL_MODULE = "customJSUrlModule";
    public static final String PARAM_CUSTOM_JS_URL_MAP_PLUGIN = "customJSUrlMapPlugin";
    public static final String PARAM_CUSTOM_JS_URL_DASHBOARD = "customJSUrlDashboard";
    public static final String PARAM_LAYER_EVENT_HANDLER_JS_FUNCTION = "layerEventHandlerJSFunction";

    //URL parameter names for loading chart configuration
    /**
     * These two start with capitals, unlike their neighbours, and the exact case is the parameter
     * name.
     */
    public static final String PARAM_CREATED_BY = "CreatedBy";
    public static final String PARAM_CREATED_ON = "CreatedOn";
    public static final String PARAM_STARTTIME = "starttime";
    public static final String PARAM_ENDTIME = "endtime";
    /**
     * "begin" and "end" are separate parameters from "starttime" and "endtime" above.
     */
    public static final String PARAM_TIMESPAN_BEGIN = "begin";
    public static final String PARAM_TIMESPAN_END = "end";
    public static final String PARAM_AUTOZOOM = "autozoom";
    public static final String PARAM_TIMESTEP_UNITS = "timestepunits";
    public static final String PARAM_TIME_FORMAT = "timeformat";
    // Subject for system events alerts
    public static final String SYSTEM_EVENTS_ALERT_SUBJECT = "system errors";
    // URL constant for all events
    public static final String PARAM_ALL_EVENTS = "allEvents";
    // Action Name of all notifier
    public static final String EVENT_ACTION_NAME = "refresh";
    // Marker of client aborted exceptions
    public static final String CLIENT_ABORTED_EXCEPTION = "ClientAbortException:";

    // Errors handling for Tablets
    public static final String TABLET_XML_TAG_TRANS_STATUS_CODE = "trans-status";
    public static final String TABLET_SESSION_TIMEOUT_CODE = "3001";

    // Related to Datasource time zone setup
    public static final String CONSIDER_TIMEZONE = "isConsiderUserTimeZone";
    public static final String SRC_TIME_OFFSET = "datasourceTimeZoneOffset";
    
    /**
     * This is the request parameter name; the three ACCESS_TYPE values below are lower-case
     * strings.
     */
    public static final String PARAM_ACCESS_TYPE = "accesstype";
    public static final String ACCESS_TYPE_USER = "user";
    public static final String ACCESS_TYPE_MODULE = "module";
    public static final String ACCESS_TYPE_SYSTEM = "system";
   
}
