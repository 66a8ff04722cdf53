package com.dalrario.alerts.util;

import javax.jms.MessageListener;

/**
 * This interface is common for all alert modes.
 * This Interface is used to accept the messages from the listener parent.
 */
public interface IAlertMode extends MessageListener
{
    /**
     * This method will receive the alert message text.
     *
     * @param message
     */
    public void onAlertMessageReceived(String message);
}
