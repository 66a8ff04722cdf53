package com.dalrario.db.security.model;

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
 * The Class Group.
 * A user group.
 */
@Entity
@Table(name = "STI_GROUP")
public class Group extends BaseModel {

	private static final long serialVersionUID = 605331592445386768L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	@Column(name = "LANGUAGE_ID")
	private Long languageId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATED_DATE")
	private Date createdDate;

	/**
	 * Creates an empty Group.
	 */
	public Group() {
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
	 * Gets the languageId.
	 * @return the languageId
	 */
	public Long getLanguageId() {
		return languageId;
	}

	/**
	 * Sets the languageId.
	 * @param languageId the languageId
	 */
	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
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
