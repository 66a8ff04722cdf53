package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class ConfigurationDetails.
 * A property row of a configuration type; a null serverID means common to all servers.
 */
@Entity
@Table(name = "STI_CONFIGURATION_DETAILS")
public class ConfigurationDetails extends BaseModel {

	private static final long serialVersionUID = 737787330443199121L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "XML_ID")
	private Long xmlId;

	@Column(name = "PROPERTY_NAME")
	private String propertyName;

	@Column(name = "PROPERTY_VALUE", length = 4000)
	private String propertyValue;

	@Column(name = "SERVER_ID")
	private String serverID;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "FIELD_TYPE")
	private String fieldType;

	@Column(name = "IS_VISIBLE")
	private Boolean isVisible;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	/**
	 * Creates an empty ConfigurationDetails.
	 */
	public ConfigurationDetails() {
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
	 * Gets the xmlId.
	 * @return the xmlId
	 */
	public Long getXmlId() {
		return xmlId;
	}

	/**
	 * Sets the xmlId.
	 * @param xmlId the xmlId
	 */
	public void setXmlId(Long xmlId) {
		this.xmlId = xmlId;
	}

	/**
	 * Gets the propertyName.
	 * @return the propertyName
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Sets the propertyName.
	 * @param propertyName the propertyName
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Gets the propertyValue.
	 * @return the propertyValue
	 */
	public String getPropertyValue() {
		return propertyValue;
	}

	/**
	 * Sets the propertyValue.
	 * @param propertyValue the propertyValue
	 */
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	/**
	 * Sets the serverID.
	 * @param serverID the serverID
	 */
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	/**
	 * Gets the displayName.
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the displayName.
	 * @param displayName the displayName
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Gets the fieldType.
	 * @return the fieldType
	 */
	public String getFieldType() {
		return fieldType;
	}

	/**
	 * Sets the fieldType.
	 * @param fieldType the fieldType
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * Sets the isVisible.
	 * @param isVisible the isVisible
	 */
	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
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
}
