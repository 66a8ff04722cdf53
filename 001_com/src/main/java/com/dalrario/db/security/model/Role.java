package com.dalrario.db.security.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class Role.
 * A role of the role master.
 */
@Entity
@Table(name = "STI_ROLE")
public class Role extends BaseModel {

	private static final long serialVersionUID = 669160204282010724L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "ROLE_NAME")
	private String role;

	/**
	 * Creates an empty Role.
	 */
	public Role() {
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
	 * Gets the role.
	 * @return the role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Sets the role.
	 * @param role the role
	 */
	public void setRole(String role) {
		this.role = role;
	}
}
