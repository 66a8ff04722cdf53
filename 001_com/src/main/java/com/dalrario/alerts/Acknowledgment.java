package com.dalrario.alerts;

import java.io.Serializable;

/**
 * The Class Acknowledgment.
 * A user's acknowledgment of an alert, carried inside an AlertTransactionMessage.
 */
public class Acknowledgment implements Serializable {

	private static final long serialVersionUID = 4310283510470912931L;

	private String ackComments = null;
	private String userId = null;
	private String ackTime = null;
	private int snoozeInterval = 0;

	public String getAckComments() {
		return ackComments;
	}

	public void setAckComments(String ackComments) {
		this.ackComments = ackComments;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the ack time as "MM/dd/yyyy HH:mm:ss" or as epoch milliseconds
	 */
	public String getAckTime() {
		return ackTime;
	}

	public void setAckTime(String ackTime) {
		this.ackTime = ackTime;
	}

	public int getSnoozeInterval() {
		return snoozeInterval;
	}

	public void setSnoozeInterval(int snoozeInterval) {
		this.snoozeInterval = snoozeInterval;
	}
}
