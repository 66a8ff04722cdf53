package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class ModuleUrlMaster.
 * The URL of a module.
 */
@Entity
@Table(name = "STI_MODULE_URL_MASTER")
public class ModuleUrlMaster extends BaseModel {

	private static final long serialVersionUID = 8384481331816138L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "MODULE_URL")
	private String url;

	@Column(name = "IS_MAPPABLE")
	private Boolean isMappable;

	@Column(name = "REQUIRES_GEKEY")
	private Boolean requiresGEKey;

	/**
	 * Creates an empty ModuleUrlMaster.
	 */
	public ModuleUrlMaster() {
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
	 * Gets the url.
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the url.
	 * @param url the url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gets the isMappable.
	 * @return the isMappable
	 */
	public Boolean getIsMappable() {
		return isMappable;
	}

	/**
	 * Sets the isMappable.
	 * @param isMappable the isMappable
	 */
	public void setIsMappable(Boolean isMappable) {
		this.isMappable = isMappable;
	}

	/**
	 * Gets the requiresGEKey.
	 * @return the requiresGEKey
	 */
	public Boolean getRequiresGEKey() {
		return requiresGEKey;
	}

	/**
	 * Sets the requiresGEKey.
	 * @param requiresGEKey the requiresGEKey
	 */
	public void setRequiresGEKey(Boolean requiresGEKey) {
		this.requiresGEKey = requiresGEKey;
	}
}
