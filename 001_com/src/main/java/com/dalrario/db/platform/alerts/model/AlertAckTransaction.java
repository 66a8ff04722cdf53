package com.dalrario.db.platform.alerts.model;

import com.obrerex.db.model.BaseModel;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The Class AlertAckTransaction.
 * A stored alert acknowledgment.
 */
@Entity
@Table(name = "STI_ALERT_ACK_TRANSACTION")
public class AlertAckTransaction extends BaseModel {

	private static final long serialVersionUID = 834794517453227371L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "ALERT_TRANS_ID")
	private Long alertTransId;

	@Column(name = "COMMENTS")
	private String comments;

	@Column(name = "USER_ID")
	private String userId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ACK_TIME")
	private Date ackTime;

	@Column(name = "SNOOZE_INTERVAL")
	private String snoozeInterval;

	@Column(name = "ACK_MODE")
	private String mode;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATED_DATE")
	private Date createdDate;

	/**
	 * Creates an empty AlertAckTransaction.
	 */
	public AlertAckTransaction() {
	}

	/**
	 * Gets the id.
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * @param id the id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Sets the alertTransId.
	 * @param alertTransId the alertTransId
	 */
	public void setAlertTransId(Long alertTransId) {
		this.alertTransId = alertTransId;
	}

	/**
	 * Gets the comments.
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the comments.
	 * @param comments the comments
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Gets the userId.
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the userId.
	 * @param userId the userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Gets the ackTime.
	 * @return the ackTime
	 */
	public Date getAckTime() {
		return ackTime;
	}

	/**
	 * Sets the ackTime.
	 * @param ackTime the ackTime
	 */
	public void setAckTime(Date ackTime) {
		this.ackTime = ackTime;
	}

	/**
	 * Gets the snoozeInterval.
	 * @return the snoozeInterval
	 */
	public String getSnoozeInterval() {
		return snoozeInterval;
	}

	/**
	 * Sets the snoozeInterval.
	 * @param snoozeInterval the snoozeInterval
	 */
	public void setSnoozeInterval(String snoozeInterval) {
		this.snoozeInterval = snoozeInterval;
	}

	/**
	 * Gets the mode.
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Sets the mode.
	 * @param mode the mode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Gets the domainId.
	 * @return the domainId
	 */
	public Long getDomainId() {
		return domainId;
	}

	/**
	 * Sets the domainId.
	 * @param domainId the domainId
	 */
	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	/**
	 * Gets the createdDate.
	 * @return the createdDate
	 */
	public Date getCreatedDate() {
		return createdDate;
	}

	/**
	 * Sets the createdDate.
	 * @param createdDate the createdDate
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
