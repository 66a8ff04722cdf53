package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class RubberbandCategory.
 * A category of saved lists; a null parentCategoryId marks a root.
 */
@Entity
@Table(name = "STI_RUBBERBAND_CATEGORY")
public class RubberbandCategory extends BaseModel {

	private static final long serialVersionUID = 521320957166069376L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "MODULE_ID")
	private Long moduleId;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	@Column(name = "LANGUAGE_ID")
	private Long languageId;

	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "LIST_TYPE")
	private String listType;

	@Column(name = "PARENT_CATEGORY_ID")
	private Long parentCategoryId;

	/**
	 * Creates an empty RubberbandCategory.
	 */
	public RubberbandCategory() {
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
	 * Gets the listType.
	 * @return the listType
	 */
	public String getListType() {
		return listType;
	}

	/**
	 * Sets the listType.
	 * @param listType the listType
	 */
	public void setListType(String listType) {
		this.listType = listType;
	}

	/**
	 * Gets the parentCategoryId.
	 * @return the parentCategoryId
	 */
	public Long getParentCategoryId() {
		return parentCategoryId;
	}

	/**
	 * Sets the parentCategoryId.
	 * @param parentCategoryId the parentCategoryId
	 */
	public void setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}
}
