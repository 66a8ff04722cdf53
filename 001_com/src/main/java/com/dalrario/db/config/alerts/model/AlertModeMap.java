package com.dalrario.db.config.alerts.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class AlertModeMap.
 * The mode of an alert per priority, with the mode parameters (XML).
 */
@Entity
@Table(name = "STI_ALERT_MODE_MAP")
public class AlertModeMap extends BaseModel {

	private static final long serialVersionUID = 562084986292505368L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "ALERT_ID")
	private Long alertId;

	@Column(name = "PRIORITY_ID")
	private Long priorityId;

	@Column(name = "MODE_ID")
	private Long modeId;

	@Column(name = "MODE_PARAMETERS", length = 4000)
	private String modeParameters;

	/**
	 * Creates an empty AlertModeMap.
	 */
	public AlertModeMap() {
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
	 * Sets the alertId.
	 * @param alertId the alertId
	 */
	public void setAlertId(Long alertId) {
		this.alertId = alertId;
	}

	/**
	 * Sets the priorityId.
	 * @param priorityId the priorityId
	 */
	public void setPriorityId(Long priorityId) {
		this.priorityId = priorityId;
	}

	/**
	 * Gets the modeId.
	 * @return the modeId
	 */
	public Long getModeId() {
		return modeId;
	}

	/**
	 * Sets the modeId.
	 * @param modeId the modeId
	 */
	public void setModeId(Long modeId) {
		this.modeId = modeId;
	}

	/**
	 * Gets the modeParameters.
	 * @return the modeParameters
	 */
	public String getModeParameters() {
		return modeParameters;
	}

	/**
	 * Sets the modeParameters.
	 * @param modeParameters the modeParameters
	 */
	public void setModeParameters(String modeParameters) {
		this.modeParameters = modeParameters;
	}
}
