package com.dalrario.alerts.util;

import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.AlertTransactionMessage;
import com.dalrario.alerts.config.Node;
import com.dalrario.db.model.util.DataModelsCacheHelper;

import java.util.Enumeration;

import javax.jms.Message;
import javax.jms.TextMessage;

/**
 * This is a base class which defined partial implemtation of Alertmode manager. This has common
 * methods which is used to all individual implementatinos , so this is an abstract class.
 *
 */
public abstract class BaseAlertModeListener
        implements IAlertMode {
    /**
     * Parameter <code>tmsg</code> holds the values of received text message.
     */
    private TextMessage tmsg;

    /**
     * This will be called by messaging subsystem on receipt of AlertTransaction Message.
     *
     * @param message
     */
    public void onMessage(final Message message) {

        // Messages that are not TextMessage are ignored. JMS errors are logged with their message
        // text only, without a stack trace.
        try {
            if (message instanceof TextMessage) {
                tmsg = (TextMessage) message;
                if (tmsg != null) {
                    if (Logger.isDebugEnabled(BaseAlertModeListener.class)) {
                        // Message properties are read only while debug logging is on, so this loop
                        // costs nothing otherwise.
                        Enumeration<?> en = message.getPropertyNames();
                        if (en != null) {
                            while (en.hasMoreElements()) {
                                String key = (String) en.nextElement();
                                Logger.debug("received for  [" + key + "=" +
                                        message.getStringProperty(key) + "]", BaseAlertModeListener.class);
                            }
                        }
                    }
                    // Processing happens before the debug log of the body, so the body is logged
                    // only after the subclass has run.
                    this.onAlertMessageReceived(tmsg.getText());
                    if (Logger.isDebugEnabled(BaseAlertModeListener.class)) {
                        Logger.debug("Received Message is  [" + tmsg.getText() + "]", BaseAlertModeListener.class);
                    }

                }
            }
        } catch (Exception e) {
            Logger.error("Error occured while creating Alert Transaction Message object [" + e.getMessage() + "]", BaseAlertModeListener.class);
        }
    }

    /**
     * Process Alert Transaction Message.
     *
     * @param message
     */
    public void onAlertMessageReceived(String message) {
        // Null or empty bodies, as StringUtils.isNull judges them, are skipped silently.
        // Unmarshalling and subclass failures are caught here, so they never reach the handler in
        // onMessage.
        if (!StringUtils.isNull(message)) {
            try {
                AlertTransactionMessage alertMessage = (AlertTransactionMessage) CastorUtils.unmarshalString(message, AlertTransactionMessage.class);
                onAlertMessageReceived(alertMessage);
            } catch (Exception e) {
                Logger.error("Error occured while creating Alert Transaction Message object [" + e.getMessage() + "]", BaseAlertModeListener.class);
            }
        }
    }

    /**
     * Process Alert Transaction Message.
     *
     * @param alertMessage
     */
    protected abstract void onAlertMessageReceived(AlertTransactionMessage alertMessage);

    /**
     * retrieves Parameters from node according to alert, priority and mode id.
     *
     * @param alertId
     * @param priorityId
     * @param modeId
     * @return Node
     */
    public Node getParameters(long alertId, long priorityId, String modeId) {
        // Mode parameters come from DataModelsCacheHelper.
        return DataModelsCacheHelper.getModeParameters(alertId, priorityId, modeId);
    }
}
