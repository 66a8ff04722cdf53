package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class Configuration.
 * A configuration type, one per definition section.
 */
@Entity
@Table(name = "STI_CONFIGURATION")
public class Configuration extends BaseModel {

	private static final long serialVersionUID = 820193747614658520L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "XML_ID")
	private Long xmlId;

	@Column(name = "XML_NAME")
	private String xmlName;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "DISPLAY_ORDER")
	private Long displayOrder;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	/**
	 * Creates an empty Configuration.
	 */
	public Configuration() {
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
	 * Gets the xmlName.
	 * @return the xmlName
	 */
	public String getXmlName() {
		return xmlName;
	}

	/**
	 * Sets the xmlName.
	 * @param xmlName the xmlName
	 */
	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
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
	 * Sets the displayOrder.
	 * @param displayOrder the displayOrder
	 */
	public void setDisplayOrder(Long displayOrder) {
		this.displayOrder = displayOrder;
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
