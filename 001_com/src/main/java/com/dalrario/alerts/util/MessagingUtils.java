package com.dalrario.alerts.util;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.JNDIUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * An utility class to fecilitate messaging support for STI Applications.
 * This class fecilitate sending TextMessage/ObjectMessage using String compatible
 * properties (for message selection). This class provides intutively obvious
 * reistration routine for message consumers (MessageListeners).
 * <p>
 * Note: For messaging support user has to create following resources using
 * J2EE Server's messaging console. The User has to use variations of these
 * resource names depie if he/she choose his/her own software layer.
 * <ul>
 * <li><code>jms/ConnectionFactory</code> - 'Queue' type Messaging Connection factory</li>
 * <li><code>jms/AlertMessagingTopic</code> - 'Topic' type vendor specific Messaging
 * destination must be mapped to this resource</li>
 * </ul>
 *
 */

public class MessagingUtils
{

    /**
     * JNDI names in the component environment. Short names without "java:" are completed with
     * "java:comp/env/jms/" only where obtainValidResourceName is applied.
     */
    public static final String CONNECTION_FACTORY = "java:comp/env/jms/ConnectionFactory";
    public static final String ALERT_MESSAGING_TOPIC = "java:comp/env/jms/AlertMessagingTopic";
    public static final String ALERT_ACKNOWLEDGMENT_TOPIC = "java:comp/env/jms/AlertAcknowledgeTopic";
    /**
     * Constant to represent <code>MessageBody</code> type is TextMessage.
     */
    public static final int TEXT_MESSAGE = 0;


    /**
     * Constant to represent <code>MessageBody</code> type is ObjectMessage.
     */
    public static final int OBJECT_MESSAGE = 1;

    /**
     * A convenient routine to send a TextMessage to Messaging Topic.
     *
     * @param messageBody   TextMessage body.
     * @param messageProperties Message string properties to be used for
     *                              message selection.
     */
    public static void sendTextMessage(String destination, String messageBody
            , Map<String, Serializable> messageProperties) {
        // Uses the default connection factory. The send path never completes short names, so
        // destination must be a full JNDI name.
        sendMessage(destination, CONNECTION_FACTORY, messageBody, TEXT_MESSAGE, messageProperties);
    }


    /**
     * A convenient routine to send an Object Message to Messaging Topic.
     *
     * @param messageBody       An Object type who's object graph must
     *                              be serializable.
     * @param messageProperties Property Map to be used for message sekection.
     */
    public static void sendObjectMessage(String destination, Serializable messageBody
            , Map<String, Serializable> messageProperties) {
        sendMessage(destination, CONNECTION_FACTORY, messageBody, OBJECT_MESSAGE, messageProperties);
    }

    /**
     * A convenient routine to send a TextMessage to Messaging Topic.
     *
     * @param messageBody   TextMessage body.
     * @param messageProperties Message string properties to be used for
     *                              message selection.
     */
    public static void sendTextMessage(String destination, String connectionFactory, String messageBody,
                                       Map<String, Serializable> messageProperties) {
        // Both names must be full JNDI names, because sendMessage looks them up as given.
        sendMessage(destination, connectionFactory, messageBody, TEXT_MESSAGE, messageProperties);
    }


    /**
     * A convenient routine to send an Object Message to Messaging Topic.
     *
     * @param messageBody       An Object type who's object graph must
     *                              be serializable.
     * @param messageProperties Property Map to be used for message sekection.
     */
    public static void sendObjectMessage(String destination, String connectionFactory, Serializable messageBody,
                                         Map<String, Serializable> messageProperties) {
        sendMessage(destination, connectionFactory, messageBody, OBJECT_MESSAGE, messageProperties);
    }

    /**
     * This method has typical J2EE messaging registration routine.
     *
     * @param listener MesageListener to process the message recepients.
     */
    public static void registerMessageConsumer(String destination, MessageListener listener) {
        // The connection is left open on return, since closing it would stop delivery to the
        // listener. No reference to it is kept, so it cannot be closed later. It is closed when
        // registration fails.
        Connection connection = null;
        try {
            // This overload always uses CONNECTION_FACTORY and looks up the destination exactly as
            // given, without prefix completion.
            ConnectionFactory cf = (ConnectionFactory) JNDIUtils.getJNDIResouceSource(CONNECTION_FACTORY);
            connection = cf.createConnection();
            // With a non-transacted AUTO_ACKNOWLEDGE session, each message is acknowledged once
            // onMessage returns normally. Listeners that catch their own exceptions therefore
            // never see a redelivery.
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            connection.start();
            MessageConsumer consumer = session.createConsumer((Destination) JNDIUtils.getJNDIResouceSource(destination));
            consumer.setMessageListener(listener);

        } catch (Exception ex) {
            // Registration failures are not rethrown, so callers cannot tell that no consumer
            // exists. Depending on admin configuration the failure is a fatal log plus an MQ_ERROR
            // system event, or an error log only.
            if (AdminConfigUtils.isFatalNotificationRequired()){

                Logger.fatal("Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", MessagingUtils.class, ex);
                SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
                systemEventsManager.getListeners();
                systemEventsManager.fireEvent(new SystemEvent(ESystemEventType.MQ_ERROR.toString(),
                     "Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", "SystemEventsAlert", MessagingUtils.class, new Date()));


            } else{

                Logger.error("Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", MessagingUtils.class, ex);

            }
            closeAfterFailure(connection);

        }
    }

    /**
     * This method has typical J2EE messaging registration routine.
     *
     * @param listener MesageListener to process the message recepients.
     */
    public static Connection registerMessageConsumer(String destination, MessageListener listener, String messageSelector) {
        // Returns the connection so the caller can stop or close it. It is null if the factory
        // lookup or connection creation failed, and may be an open but unusable connection if a
        // later step failed.
        Connection connection = null;
        try {
            ConnectionFactory cf = (ConnectionFactory) JNDIUtils.getJNDIResouceSource(CONNECTION_FACTORY);
            connection = cf.createConnection();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer consumer = null;
            // A null or empty selector, as StringUtils.isNull judges it, receives every message on
            // the destination.
            if (!StringUtils.isNull(messageSelector)) {
                consumer = session.createConsumer((Destination) JNDIUtils.getJNDIResouceSource(obtainValidResourceName(destination)), messageSelector);
            } else {
                consumer = session.createConsumer((Destination) JNDIUtils.getJNDIResouceSource(obtainValidResourceName(destination)));
            }

            consumer.setMessageListener(listener);
            // The listener is set before the connection starts, so delivery begins only once a
            // listener is in place.
            connection.start();
        } catch (Exception ex) {
            if (AdminConfigUtils.isFatalNotificationRequired()){

                Logger.fatal("Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", MessagingUtils.class, ex);
                SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
                systemEventsManager.getListeners();
                systemEventsManager.fireEvent(new SystemEvent(ESystemEventType.MQ_ERROR.toString(),
                     "Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", "SystemEventsAlert",MessagingUtils.class, new Date()));

            } else{

                Logger.error("Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", MessagingUtils.class, ex);

            }


        }
        return connection;
    }


    /**
     * This method has typical J2EE messaging registration routine.
     *
     * @param listener MesageListener to process the message recepients.
     */
    public static void registerConsumer(String destination, String connectionFactory, String messageSelector, MessageListener listener) {
        Connection connection = null;
        try {
            // Both names may be short, e.g. "AlertMessagingTopic" becomes
            // "java:comp/env/jms/AlertMessagingTopic". The selector is passed unchanged, and under
            // JMS a null selector receives everything.
            ConnectionFactory cf = (ConnectionFactory) JNDIUtils.getJNDIResouceSource(obtainValidResourceName(connectionFactory));
            connection = cf.createConnection();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            connection.start();

            MessageConsumer consumer = session.createConsumer((Destination) JNDIUtils.getJNDIResouceSource(obtainValidResourceName(destination)),
                    messageSelector);
            consumer.setMessageListener(listener);

        } catch (Exception ex) {
            if (AdminConfigUtils.isFatalNotificationRequired()){

                Logger.fatal("Exception in registerConsumer, please check messaging server cofigurations in context.xml and web.xml ", MessagingUtils.class, ex);
                SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
                systemEventsManager.getListeners();
                systemEventsManager.fireEvent(new SystemEvent(ESystemEventType.MQ_ERROR.toString(),
                     "Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", "SystemEventsAlert", MessagingUtils.class, new Date()));


            } else{


                Logger.error("Exception in registerConsumer, please check messaging server cofigurations in context.xml and web.xml ", MessagingUtils.class, ex);

            }
            closeAfterFailure(connection);


        }
    }

    /**
     * Closes the connection of a failed registration, logging a close error.
     */
    private static void closeAfterFailure(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (JMSException ex) {
            Logger.error("Exception while closing the connection of a failed registration ", MessagingUtils.class, ex);
        }
    }

    /**
     * Maps each JMS resource name to itself, so keys equal values. The map is empty when no names
     * are found.
     */
    public Map getJMSResources() throws Exception {
        List resourceList = JNDIUtils.getAllJMSJNDIResouceNames(false);
        Map resources = new HashMap();
        if (resourceList != null && resourceList.size() > 0) {
            for (int i = 0; i < resourceList.size(); i++) {
                resources.put(resourceList.get(i), resourceList.get(i));
            }
        }
        return resources;
    }

    /**
     * Names that already start with "java:" pass unchanged; null returns null.
     */
    private static String obtainValidResourceName(String resourceName) {
        if (resourceName != null && !resourceName.startsWith("java:")) {
            return "java:comp/env/jms/" + resourceName;
        }
        return resourceName;

    }

    /**
     * A type other than TEXT_MESSAGE or OBJECT_MESSAGE yields a null message, and no properties
     * are set.
     */
    private static Message buildMessage(Serializable messageBody, int type, Session session,
                                        Map<String, Serializable> messageProperties) throws Exception {
        Message msg = null;
        switch (type) {
            case TEXT_MESSAGE:
                // For TEXT_MESSAGE the body must be a String, or a ClassCastException is thrown.
                msg = session.createTextMessage((String) messageBody);
                break;
            case OBJECT_MESSAGE:
                msg = session.createObjectMessage(messageBody);
                break;
        }

        if (msg != null && messageProperties != null && messageProperties.size() > 0) {
            Iterator<Map.Entry<String, Serializable>> itr = messageProperties.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Serializable> entry = itr.next();
                String key = entry.getKey();
                Serializable value = entry.getValue();
                // All JMS property types are handled: String and the seven primitive wrappers.
                // Null values and other types are only warned about, and the message is still sent
                // without that property.
                if (value != null && value instanceof String) {
                    msg.setStringProperty(key, (String) value);
                } else if (value != null && value instanceof Integer) {
                    msg.setIntProperty(key, ((Integer) value).intValue());
                } else if (value != null && value instanceof Long) {
                    msg.setLongProperty(key, ((Long) value).longValue());
                } else if (value != null && value instanceof Double) {
                    msg.setDoubleProperty(key, ((Double) value).doubleValue());
                } else if (value != null && value instanceof Boolean) {
                    msg.setBooleanProperty(key, ((Boolean) value).booleanValue());
                } else if (value != null && value instanceof Byte) {
                    msg.setByteProperty(key, ((Byte) value).byteValue());
                } else if (value != null && value instanceof Float) {
                    msg.setFloatProperty(key, ((Float) value).floatValue());
                } else if (value != null && value instanceof Short) {
                    msg.setShortProperty(key, ((Short) value).shortValue());
                } else {
                    Logger.warn(" publishing message property value type is not supported :" + key, MessagingUtils.class);
                }


            }

        }
        return msg;
    }

    private static void sendMessage(String destination, String connectionFactory, Serializable messageBody,
                                    int type, Map<String, Serializable> messageProperties) {
        // Every send opens and closes its own connection, so each message pays the full set-up
        // cost.
        Connection connection = null;
        try {
            ConnectionFactory cf = (ConnectionFactory) JNDIUtils.getJNDIResouceSource(connectionFactory);
            connection = cf.createConnection();
            // The acknowledge mode and start only affect receiving; this session only produces.
            Session session = connection.createSession(false, Session.CLIENT_ACKNOWLEDGE);
            connection.start();
            MessageProducer producer =
                    session.createProducer((Destination) JNDIUtils.getJNDIResouceSource(destination));
            Message msg = buildMessage(messageBody, type, session, messageProperties);
            producer.send(msg);


        } catch (Exception ex) {
            if (AdminConfigUtils.isFatalNotificationRequired()){

                Logger.fatal("Exception in sendMessage method,please check messaging server cofigurations in context.xml and web.xml  ", MessagingUtils.class, ex);
                SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
                systemEventsManager.getListeners();
                systemEventsManager.fireEvent(new SystemEvent(ESystemEventType.MQ_ERROR.toString(),
                     "Exception in registerMessageConsumer, please check messaging server cofigurations in context.xml and web.xml ", "SystemEventsAlert", MessagingUtils.class, new Date()));


            } else{

                    Logger.error("Exception in sendMessage method,please check messaging server cofigurations in context.xml and web.xml  ", MessagingUtils.class, ex);


            }

        } finally {
            // Closing the connection also closes its session and producer. Close errors are logged
            // and never reach the caller.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (JMSException ex) {
                Logger.error("Exception is sendMessage  while close connection ", MessagingUtils.class, ex);
            }
        }

    }
}
