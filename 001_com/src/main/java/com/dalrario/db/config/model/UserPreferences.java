package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class UserPreferences.
 * A preference row per domain, language, user and module.
 */
@Entity
@Table(name = "STI_USER_PREFERENCES")
public class UserPreferences extends BaseModel {

	private static final long serialVersionUID = 207970740744392233L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	@Column(name = "LANGUAGE_ID")
	private Long languageId;

	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "MODULE_ID")
	private Long moduleId;

	@Column(name = "USER_UNIQUE_ID")
	private String userUniqueId;

	/**
	 * Creates an empty UserPreferences.
	 */
	public UserPreferences() {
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
	 * Gets the userId.
	 * @return the userId
	 */
	public Long getUserId() {
		return userId;
	}

	/**
	 * Sets the userId.
	 * @param userId the userId
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Gets the moduleId.
	 * @return the moduleId
	 */
	public Long getModuleId() {
		return moduleId;
	}

	/**
	 * Sets the moduleId.
	 * @param moduleId the moduleId
	 */
	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Gets the userUniqueId.
	 * @return the userUniqueId
	 */
	public String getUserUniqueId() {
		return userUniqueId;
	}

	/**
	 * Sets the userUniqueId.
	 * @param userUniqueId the userUniqueId
	 */
	public void setUserUniqueId(String userUniqueId) {
		this.userUniqueId = userUniqueId;
	}
}
