package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class ModuleGroupMap.
 * A module of a group, with its display order.
 */
@Entity
@Table(name = "STI_MODULE_GROUP_MAP")
public class ModuleGroupMap extends BaseModel {

	private static final long serialVersionUID = 197680168408206754L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	@Column(name = "GROUP_ID")
	private Long groupId;

	@Column(name = "MODULE_ID")
	private Long moduleId;

	@Column(name = "MODULE_ORDER")
	private Integer moduleOrder;

	/**
	 * Creates an empty ModuleGroupMap.
	 */
	public ModuleGroupMap() {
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
	 * Gets the moduleOrder.
	 * @return the moduleOrder
	 */
	public Integer getModuleOrder() {
		return moduleOrder;
	}

	/**
	 * Sets the moduleOrder.
	 * @param moduleOrder the moduleOrder
	 */
	public void setModuleOrder(Integer moduleOrder) {
		this.moduleOrder = moduleOrder;
	}
}
