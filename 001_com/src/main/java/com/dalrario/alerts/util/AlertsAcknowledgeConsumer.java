package com.dalrario.alerts.util;

import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.dalrario.alerts.Acknowledgment;
import com.dalrario.alerts.AlertTransactionMessage;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.platform.alerts.model.AlertAckTransaction;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * The <code>AlertsAcknowledgeConsumer</code> receives alert acknowledgment messages
 * and inserts them into Data Base.
 *
 */
public class AlertsAcknowledgeConsumer
        implements MessageListener, IAlertConstants {
    /**
     * Parameter <code>tmsg</code> holds Text Message.
     */
    private TextMessage tmsg = null;
    /**
     * The parameter <code>alert</code> holds the pointer of AlertTransactionMessage.
     */
    private AlertTransactionMessage alert = null;
    /**
     * The parameter <code>alertAcknowledgment</code> holds the Acknowledgement information of AlertTransactionMessage
     */
    private AlertAckTransaction alertAcknowledgment = null;

    /**
     * Stores the acknowledgment of a received alert message to DB,
     * unless an acknowledgment for the same alert transaction already exists.
     *
     * @param message
     */
    public void onMessage(Message message) {
        // Every failure is caught and logged here and nothing is rethrown, so the message is
        // dropped rather than redelivered. This covers bad XML, a non-numeric transaction id, a
        // missing acknowledgment or a failed insert.
        try {
            if (message instanceof TextMessage) {
                tmsg = (TextMessage) message;
                Date dateTime = null;
                // The text body is unmarshalled by CastorUtils into an AlertTransactionMessage.
                alert = (AlertTransactionMessage) CastorUtils.unmarshalString(tmsg.getText(), AlertTransactionMessage.class);

                //Insert Acknowledge messages to database only if there is no messge exist for this AlertIdTran in db.
                if (!isAckdMsgExist(alert.getAlertTranId())) {
                    // Only the first acknowledgment per alert transaction id is stored; later ones
                    // for the same id are only logged.
                    alertAcknowledgment = new AlertAckTransaction();
                    alertAcknowledgment.setAlertTransId(Long.valueOf(alert.getAlertTranId()));
                    Acknowledgment ack = alert.getAcknowledgment();
                    alertAcknowledgment.setComments(ack.getAckComments());
                    alertAcknowledgment.setUserId(ack.getUserId());
                    if (ack.getAckTime() != null) {
                        // The ack time is first read as "MM/dd/yyyy HH:mm:ss". If that yields
                        // null, it is read as epoch milliseconds, e.g. "1000" is one second after
                        // 1970-01-01 UTC. Text that fits neither form throws
                        // NumberFormatException, and nothing is stored.
                        dateTime = DateUtils.getDate(ack.getAckTime(), new SimpleDateFormat(IAlertConstants.TIMESTAMP_DATE_FORMAT));
                        if (dateTime == null) {
                            dateTime = new Date(Long.parseLong(ack.getAckTime()));
                        }
                    } else {
                        // With no ack time in the message, the time of receipt is used.
                        dateTime = DateUtils.getCurrentDate();
                    }
                    alertAcknowledgment.setAckTime(dateTime);

                    alertAcknowledgment.setSnoozeInterval(String.valueOf(ack.getSnoozeInterval()));
                    alertAcknowledgment.setMode(alert.getMode());
                    alertAcknowledgment.setDomainId(DataModelsCacheHelper.getDomainId("$SELF$"));
                    // The created date is always the insert time, while the ack time may come from
                    // the sender.
                    alertAcknowledgment.setCreatedDate(new Date());
                    alertAcknowledgment.insertData();
                } else {
                    Logger.info(
                            "DefaultAckConsumer - Alert acked by user" + alert.getAcknowledgment().getUserId() + "with comment" + alert.getAcknowledgment().getAckComments(),
                            AlertsAcknowledgeConsumer.class);

                }
            }
        } catch (Exception ex) {
            Logger.error("DefaultConsumer - onmessage exception", AlertsAcknowledgeConsumer.class, ex);
        }
    }

    /**
     * Checks whether an acknowledgment for the alrtTransId value passed
     * already exists in DB.
     *
     * @param alrtTransId
     * @return Boolean
     */
    private Boolean isAckdMsgExist(String alrtTransId) {
        // Any stored row with this transaction id counts as acknowledged. The id must parse as a
        // long, or NumberFormatException reaches the caller.
        AlertAckTransaction alertAckTxn = new AlertAckTransaction();
        alertAckTxn.setAlertTransId(Long.valueOf(alrtTransId));
        if (alertAckTxn.retrieve().size() > 0) {
            return true;
        }
        return false;
    }
}
