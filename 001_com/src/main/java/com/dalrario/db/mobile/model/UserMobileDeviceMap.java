package com.dalrario.db.mobile.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class UserMobileDeviceMap.
 * A mobile device of a user.
 */
@Entity
@Table(name = "STI_USER_MOBILE_DEVICE_MAP")
public class UserMobileDeviceMap extends BaseModel {

	private static final long serialVersionUID = 174437076421022922L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "DEVICE_TOKEN")
	private String deviceToken;

	@Column(name = "PROVIDER_TYPE")
	private String providerType;

	/**
	 * Creates an empty UserMobileDeviceMap.
	 */
	public UserMobileDeviceMap() {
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
	 * Gets the deviceToken.
	 * @return the deviceToken
	 */
	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * Sets the deviceToken.
	 * @param deviceToken the deviceToken
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * Gets the providerType.
	 * @return the providerType
	 */
	public String getProviderType() {
		return providerType;
	}

	/**
	 * Sets the providerType.
	 * @param providerType the providerType
	 */
	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}
}
