package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class StiTriggerWeekTypeMaster.
 * A trigger week type.
 */
@Entity
@Table(name = "STI_TRIGGER_WEEK_TYPE_MASTER")
public class StiTriggerWeekTypeMaster extends BaseModel {

	private static final long serialVersionUID = 556456731877344919L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "TYPE_NAME")
	private String type;

	/**
	 * Creates an empty StiTriggerWeekTypeMaster.
	 */
	public StiTriggerWeekTypeMaster() {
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
	 * Gets the type.
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * @param type the type
	 */
	public void setType(String type) {
		this.type = type;
	}
}
