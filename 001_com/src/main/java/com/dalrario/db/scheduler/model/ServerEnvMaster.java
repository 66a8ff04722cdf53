package com.dalrario.db.scheduler.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class ServerEnvMaster.
 * A server of the cluster.
 */
@Entity
@Table(name = "STI_SERVER_ENV_MASTER")
public class ServerEnvMaster extends BaseModel {

	private static final long serialVersionUID = 642566936849529028L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "SERVER_IP")
	private String serverIP;

	@Column(name = "SERVER_PORT")
	private String serverPort;

	/**
	 * Creates an empty ServerEnvMaster.
	 */
	public ServerEnvMaster() {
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
	 * Gets the serverIP.
	 * @return the serverIP
	 */
	public String getServerIP() {
		return serverIP;
	}

	/**
	 * Sets the serverIP.
	 * @param serverIP the serverIP
	 */
	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	/**
	 * Gets the serverPort.
	 * @return the serverPort
	 */
	public String getServerPort() {
		return serverPort;
	}

	/**
	 * Sets the serverPort.
	 * @param serverPort the serverPort
	 */
	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
}
