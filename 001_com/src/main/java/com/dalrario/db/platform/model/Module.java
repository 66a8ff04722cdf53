package com.dalrario.db.platform.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class Module.
 * An application module.
 */
@Entity
@Table(name = "STI_MODULE")
public class Module extends BaseModel {

	private static final long serialVersionUID = 950106714885015792L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "MOBILE_SPECIFIC")
	private Boolean mobileSpecific;

	@Column(name = "URL_ID")
	private Long urlId;

	@Column(name = "URL_PARAMETERS")
	private String parameters;

	/**
	 * Creates an empty Module.
	 */
	public Module() {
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
	 * Gets the name.
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * @param name the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the mobileSpecific.
	 * @return the mobileSpecific
	 */
	public Boolean getMobileSpecific() {
		return mobileSpecific;
	}

	/**
	 * Sets the mobileSpecific.
	 * @param mobileSpecific the mobileSpecific
	 */
	public void setMobileSpecific(Boolean mobileSpecific) {
		this.mobileSpecific = mobileSpecific;
	}

	/**
	 * Gets the urlId.
	 * @return the urlId
	 */
	public Long getUrlId() {
		return urlId;
	}

	/**
	 * Sets the urlId.
	 * @param urlId the urlId
	 */
	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	/**
	 * Gets the parameters.
	 * @return the parameters
	 */
	public String getParameters() {
		return parameters;
	}

	/**
	 * Sets the parameters.
	 * @param parameters the parameters
	 */
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
}
