package com.dalrario.db.pi.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class PiEventConsumers.
 * An event consumer class.
 */
@Entity
@Table(name = "STI_PI_EVENT_CONSUMERS")
public class PiEventConsumers extends BaseModel {

	private static final long serialVersionUID = 175008683071038145L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "CONSUMER_CLASS")
	private String consumerClass;

	/**
	 * Creates an empty PiEventConsumers.
	 */
	public PiEventConsumers() {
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
	 * Gets the consumerClass.
	 * @return the consumerClass
	 */
	public String getConsumerClass() {
		return consumerClass;
	}

	/**
	 * Sets the consumerClass.
	 * @param consumerClass the consumerClass
	 */
	public void setConsumerClass(String consumerClass) {
		this.consumerClass = consumerClass;
	}
}
