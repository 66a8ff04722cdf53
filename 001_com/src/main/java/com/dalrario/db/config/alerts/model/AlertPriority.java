package com.dalrario.db.config.alerts.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class AlertPriority.
 * An alert priority.
 */
@Entity
@Table(name = "STI_ALERT_PRIORITY")
public class AlertPriority extends BaseModel {

	private static final long serialVersionUID = 199130519832394402L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	/**
	 * Creates an empty AlertPriority.
	 */
	public AlertPriority() {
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
}
