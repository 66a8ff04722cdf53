package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <b>Description:</b>
 * Unpooled connection provider: every call opens a new connection through DriverManager.
 */
public class DriverManagerDBConnect implements IDBConnect {

	private final String driverClassName;

	private final String url;

	private final Properties connectionProperties = new Properties();

	/**
	 * @param driverClassName JDBC driver class, loaded before connecting; null or blank lets
	 *            DriverManager pick the driver by URL
	 * @param url
	 * @param userName
	 * @param password
	 * @param properties connection properties passed to the driver, may be null
	 */
	public DriverManagerDBConnect(String driverClassName, String url, String userName, String password,
			Properties properties) {
		this.driverClassName = driverClassName == null ? null : driverClassName.trim();
		this.url = url;
		if (properties != null) {
			connectionProperties.putAll(properties);
		}
		if (userName != null) {
			connectionProperties.setProperty("user", userName);
		}
		if (password != null) {
			connectionProperties.setProperty("password", password);
		}
	}

	public Connection getConnection() {
		try {
			if (driverClassName != null && driverClassName.length() > 0) {
				Class.forName(driverClassName);
			}
			return DriverManager.getConnection(url, connectionProperties);
		} catch (ClassNotFoundException e) {
			throw new EHRuntimeException("JDBC driver [" + driverClassName + "] not found", e);
		} catch (SQLException e) {
			throw new EHRuntimeException("Unable to connect to [" + url + "]", e);
		}
	}
}
