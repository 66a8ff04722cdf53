package com.dalrario.alerts;

import java.io.Serializable;

/**
 * The Class AlertTransactionMessage.
 * An alert sent over the alert topics as XML.
 */
public class AlertTransactionMessage implements Serializable {

	private static final long serialVersionUID = -2207425962367424812L;

	private String alertTranId = null;
	private Acknowledgment acknowledgment = null;
	private String groupProp = null;
	private String message = null;
	private String mode = null;

	public String getAlertTranId() {
		return alertTranId;
	}

	public void setAlertTranId(String alertTranId) {
		this.alertTranId = alertTranId;
	}

	public Acknowledgment getAcknowledgment() {
		return acknowledgment;
	}

	public void setAcknowledgment(Acknowledgment acknowledgment) {
		this.acknowledgment = acknowledgment;
	}

	/**
	 * @return the ":"-separated ids of the groups to alert, "0" for all groups
	 */
	public String getGroupProp() {
		return groupProp;
	}

	public void setGroupProp(String groupProp) {
		this.groupProp = groupProp;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
