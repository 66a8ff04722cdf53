package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class EcoexpmlModuleMap.
 * A module row depending on a group.
 */
@Entity
@Table(name = "STI_ECOEXPML_MODULE_MAP")
public class EcoexpmlModuleMap extends BaseModel {

	private static final long serialVersionUID = 905157145516332723L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "GROUP_ID")
	private Long groupId;

	/**
	 * Creates an empty EcoexpmlModuleMap.
	 */
	public EcoexpmlModuleMap() {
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
	 * Gets the groupId.
	 * @return the groupId
	 */
	public Long getGroupId() {
		return groupId;
	}

	/**
	 * Sets the groupId.
	 * @param groupId the groupId
	 */
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
}
