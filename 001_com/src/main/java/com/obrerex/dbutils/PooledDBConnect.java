/*
 * Wraps one commons-dbcp2 BasicDataSource. The constructor sets the driver, URL, credentials and
 * driver properties, the setters pass pool settings straight to the same data source, and
 * getConnection borrows from it, turning any SQLException into an EHRuntimeException. The pool
 * name only labels that error message.
 */
package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * <b>Description:</b>
 * Pooled connection provider over a commons-dbcp2 BasicDataSource.
 */
public class PooledDBConnect implements IPooledDBConnect {

	private final BasicDataSource dataSource = new BasicDataSource();

	/**
	 * Volatile so a name set by one thread shows up in error messages built on another.
	 */
	private volatile String poolName;

	/**
	 * @param driverClassName JDBC driver class; null or blank lets DriverManager pick the driver by URL
	 * @param url
	 * @param userName
	 * @param password
	 * @param properties connection properties passed to the driver, may be null
	 */
	public PooledDBConnect(String driverClassName, String url, String userName, String password,
			Properties properties) {
		// A null or blank driver class is left unset, so the driver is picked by URL.
		if (driverClassName != null && driverClassName.trim().length() > 0) {
			dataSource.setDriverClassName(driverClassName.trim());
		}
		dataSource.setUrl(url);
		if (userName != null) {
			dataSource.setUsername(userName);
		}
		if (password != null) {
			dataSource.setPassword(password);
		}
		if (properties != null) {
			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				// Keys and values are passed as text; a non-String value becomes its toString
				// form.
				dataSource.addConnectionProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
	}

	public Connection getConnection() {
		try {
			return dataSource.getConnection();
		} catch (SQLException e) {
			// The message names the pool, null when setPoolName was never called, and the URL.
			throw new EHRuntimeException("Unable to get a connection from pool [" + poolName + "] for ["
					+ dataSource.getUrl() + "]", e);
		}
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public void setDefaultAutoCommit(boolean defaultAutoCommit) {
		// dbcp2 takes a Boolean here, so the flag is boxed.
		dataSource.setDefaultAutoCommit(Boolean.valueOf(defaultAutoCommit));
	}

	public void setInitialSize(int initialSize) {
		dataSource.setInitialSize(initialSize);
	}

	public void setMinIdle(int minIdle) {
		dataSource.setMinIdle(minIdle);
	}

	public void setMaxIdle(int maxIdle) {
		dataSource.setMaxIdle(maxIdle);
	}

	public void setMaxActive(int maxActive) {
		// The maxActive setting maps to dbcp2's maxTotal, the cap on open connections.
		dataSource.setMaxTotal(maxActive);
	}

	public void setMaxWaitTime(long maxWaitTime) {
		dataSource.setMaxWaitMillis(maxWaitTime);
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		dataSource.setTestOnBorrow(testOnBorrow);
	}

	public void setTestWhileIdle(boolean testWhileIdle) {
		dataSource.setTestWhileIdle(testWhileIdle);
	}

	public void setValidationQuery(String validationQuery) {
		dataSource.setValidationQuery(validationQuery);
	}
}
