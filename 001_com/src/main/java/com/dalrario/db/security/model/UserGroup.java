package com.dalrario.db.security.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class UserGroup.
 * Membership of a user in a group.
 */
@Entity
@Table(name = "STI_USER_GROUP")
public class UserGroup extends BaseModel {

	private static final long serialVersionUID = 1010437564057074160L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "GROUP_ID")
	private Long groupId;

	/**
	 * Creates an empty UserGroup.
	 */
	public UserGroup() {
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
