package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.JNDIUtils;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * <b>Description:</b>
 * Connection provider over a javax.sql.DataSource looked up in JNDI on first use.
 */
public class JNDIDBConnect implements IDBConnect {

	private final String jndiName;

	private volatile DataSource dataSource;

	/**
	 * @param jndiName full JNDI name, e.g. "java:comp/env/jdbc/MainDS"
	 */
	public JNDIDBConnect(String jndiName) {
		this.jndiName = jndiName;
	}

	public Connection getConnection() {
		try {
			return getDataSource().getConnection();
		} catch (SQLException e) {
			throw new EHRuntimeException("Unable to get a connection from [" + jndiName + "]", e);
		}
	}

	/**
	 * <b>Description:</b>
	 * The DataSource bound under the JNDI name, looked up once.
	 * @return
	 * DataSource
	 */
	private DataSource getDataSource() {
		DataSource ds = dataSource;
		if (ds == null) {
			Object resource;
			try {
				resource = JNDIUtils.getJNDIResouceSource(jndiName);
			} catch (NamingException e) {
				throw new EHRuntimeException("Unable to look up the datasource [" + jndiName + "]", e);
			}
			if (!(resource instanceof DataSource)) {
				throw new EHRuntimeException("[" + jndiName + "] is not a javax.sql.DataSource: " + resource);
			}
			ds = (DataSource) resource;
			dataSource = ds;
		}
		return ds;
	}
}
