package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class DatabaseTypesMaster.
 * A database type with its driver class.
 */
@Entity
@Table(name = "STI_DATABASE_TYPES_MASTER")
public class DatabaseTypesMaster extends BaseModel {

	private static final long serialVersionUID = 856070643015532278L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "DRIVER_CLASS")
	private String driverClass;

	/**
	 * Creates an empty DatabaseTypesMaster.
	 */
	public DatabaseTypesMaster() {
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
	 * Gets the driverClass.
	 * @return the driverClass
	 */
	public String getDriverClass() {
		return driverClass;
	}

	/**
	 * Sets the driverClass.
	 * @param driverClass the driverClass
	 */
	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}
}
