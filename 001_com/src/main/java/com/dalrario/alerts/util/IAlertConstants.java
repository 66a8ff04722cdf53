package com.dalrario.alerts.util;

/**
 * This interface mainly contains arguments related to Alert Messaging Subsystem constants
 */
public interface IAlertConstants
{

    /**
     * Parameter <code>UNCHECKED</code> Constant under check box layer
     */
    public static final String UNCHECKED = "0";

    /**
     * Parameter <code>CHECKED</code> Constant under check box layer
     */
    public static final String CHECKED = "1";

    /**
     * Parameter <code>PARTIAL_CHECKED</code> Constant under check box layer
     */
    public static final String PARTIAL_CHECKED = "2";


    /**
     * Parameter <code>PRIORITY_CATEGORY</code> Attribute for Alert Priority Category
     */
    public static final String PRIORITY_CATEGORY = "priorityCategory";

    /**
     * Parameter <code>ALERT_ID</code> Attribute for Alert Id
     */
    public static final String ALERT_ID = "alertId";

    /**
     * Parameter <code>PRIORITY_ID</code> Alert Priority Id
     */
    public static final String PRIORITY_ID = "priorityId";

    /**
     * Parameter <code>MODE_ID</code> Alert Mode Id
     */
    public static final String MODE_ID = "modeId";

    /**
     * Parameter <code>MODULE_ID</code> Alert Module Id
     */
    public static final String MODULE_ID = "moduleId";

    /**
     * Parameter <code>GROUP_ID</code> Alert Group Id
     */
    public static final String GROUP_ID = "groupId";

    /**
     * Parameter <code>ALERT_TRANS_ID</code> Alert Transaction Id
     */
    public static final String ALERT_TRANS_ID = "alertTransId";

    /**
     * Parameter <code>PROPERTY_ALERT_PRIORITY</code> Alert Property Id
     */
    public static final String PROPERTY_ALERT_PRIORITY = "ALERT_PRIORITY";

    /**
     * Parameter <code>PROPERTY_ALERT_ID</code> Alert Property Id
     */
    public static final String PROPERTY_ALERT_ID = "ALERT_ID";

    /**
     * Parameter <code>PROPERTY_GROUP_ID</code> Alert Property Id
     */
    public static final String PROPERTY_GROUP_ID = "GROUP_ID";

    /**
     * Parameter <code>PROPERTY_MODULE_ID</code> Alert Property Id
     */
    public static final String PROPERTY_MODULE_ID = "MODULE_ID";

    /**
     * Parameter <code>PROPERTY_MODE_ID</code> Alert Property Id
     */
    public static final String PROPERTY_MODE_ID = "MODE_ID";

    /**
     * Parameter <code>PROPERTY_ALERT_SOURCE</code> Alert Property Id
     */
    public static final String PROPERTY_ALERT_SOURCE = "ALERT_SOURCE";

    /**
     * Parameter <code>PROPERTY_ALERT_LAT</code> Alert Property Id
     */
    public static final String PROPERTY_ALERT_LAT = "ALERT_LAT";

    /**
     * Parameter <code>PROPERTY_ALERT_LNG</code> Alert Property Id
     */
    public static final String PROPERTY_ALERT_LNG = "ALERT_LNG";

    /**
     * Parameter <code>DEFUALT_PRIORITY</code> Alert Default Priority Id
     */
    public static final String DEFUALT_PRIORITY = "High";

    /**
     * Parameter <code>DEFUALT_COLOR</code> Alert Default Color
     */
    public static final String DEFUALT_COLOR = "0xFF0000";

    /**
     * Parameter <code>PROPERTY_IS_PREDEFINED_MODE</code> Alert Property Id
     */
    public static final String PROPERTY_IS_PREDEFINED_MODE = "IS_PREDEFINED";

    /**
     * Attribute <code>PROPERTY_ID</code> - Property Id.
     */
    public static final String PROPERTY_ID = "id";

    /**
     * Parameter <code>MESSAGE</code> Alert Property Id.
     */
    public static final String MESSAGE = "message";

    /**
     * Parameter <code>PROPERTY_SOURCE_ID</code> Alert Property Id.
     */
    public static final String PROPERTY_SOURCE_ID = "sourceId";

    /**
     * Parameter <code>PROPERTY_LOCATION</code> Alert Property Id.
     */
    public static final String PROPERTY_LOCATION = "location";

    /**
     * Parameter <code>PROPERTY_ALERT_TIME</code> Alert Property Id.
     */
    public static final String PROPERTY_ALERT_TIME = "alertTime";

    /**
     * Parameter <code>PROPERTY_ALERT_CREATED_TIME</code> Alert Property Id.
     */
    public static final String PROPERTY_ALERT_CREATED_TIME = "createdDate";

    /**
     * Parameter <code>PROPERTY_ACK_TIME</code> Alert Property Id.
     */
    public static final String PROPERTY_ACK_TIME = "ackTime";

    /**
     * Parameter <code>DATABASE</code> Alert DataBase Id.
     */
    public static final String DATABASE = "DataBase";

    /**
     * Parameter <code>EVENTLOG</code> Alert Eventlog .
     */
    public static final String EVENTLOG = "Event Log";

    /**
     * Parameter <code>USER</code> Alert User.
     */
    public static final String USER = "stiUser";

    /**
     * Parameter <code>PROPERTY_NAME</code> Alert Property Id.
     */
    public static final String PROPERTY_NAME = "name";

    /**
     * Parameter <code>TIMESTAMP_DATE_FORMAT</code> Date Format.
     */
    public static final String TIMESTAMP_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * Parameter <code>TIMESTAMP_DATE_FORMAT_Ack</code> Date Format.
     */
    public static final String TIMESTAMP_DATE_FORMAT_Ack = "MM-dd-yyyy HH:mm:ss";

    /**
     * Parameter <code>EMPTY_STRING</code> Empty String.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Parameter <code>PROPERTY_ALERT_ACK</code> Alert Property Id.
     */
    public static final String PROPERTY_ALERT_ACK = "ALERT_ACK";

    /**
     * Parameter <code>MODE_NAME</code> Resource name.
     */
    public static final String MODE_NAME = "MODE_ID like '::";

    /**
     * Attribute <code>MODEL_PROPERTY_IS_PREDEFINED</code> - Model Property.
     */
    public static final String MODEL_PROPERTY_IS_PREDEFINED = "isPredefined";

    /**
     * Attribute <code>AUTO_ACKNOWLEDGE_COMMENT</code> - Auto Acknowledgment Comment
     */
    public static final String AUTO_ACKNOWLEDGE_COMMENT = "Auto acknowledged";

    /**
     * Attribute <code>AUTO_ACK_SNOOZE_INTERVAL</code> - Auto Acknowledgment Snooze Interval
     */
    public static final String AUTO_ACK_SNOOZE_INTERVAL = "autoAckSnoozeInterval";

    /**
     * Attribute <code>ALERT_MODE_IMPL_CLASS</code> - Alert Mode Implementation Class
     * */

    public static final String ALERT_MODE_IMPL_CLASS = "implementationClass";
    
    /**
     * Default tour wait time.
     */
    public static final Long DEFAULT_TOUR_WAIT_TIME = 5000L;

}
