/*
 * Serializable holder of a device token and provider type; both stay null until their setters are
 * called.
 */
package com.dalrario.security.bean;

import java.io.Serializable;

/**
 * The Class MobileProviderBean.
 * A mobile device of a user.
 */
public class MobileProviderBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -1795462214693342310L;

	private String deviceToken = null;
	private String providerType = null;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getProviderType() {
		return providerType;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}
}
