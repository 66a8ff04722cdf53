package com.obrerex.dbutils;

import com.obrerex.exception.EHRuntimeException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <b>Description:</b>
 * Accessor to run queries on a local or JNDI datasource: hands out connections of its provider
 * with the auto-commit mode it was built with.
 */
public class DBAccess {

	private final IDBConnect connection;

	private final boolean autoCommit;

	/**
	 * @param connection provider of the connections
	 * @param autoCommit auto-commit mode of every connection handed out
	 */
	public DBAccess(IDBConnect connection, boolean autoCommit) {
		if (connection == null) {
			throw new IllegalArgumentException("connection provider is null");
		}
		this.connection = connection;
		this.autoCommit = autoCommit;
	}

	/**
	 * <b>Description:</b>
	 * A connection of the provider with the auto-commit mode of this accessor; the caller
	 * closes it.
	 * @return
	 * Connection
	 * @throws EHRuntimeException when no connection can be obtained
	 */
	public Connection getConnection() {
		Connection con = connection.getConnection();
		try {
			if (con.getAutoCommit() != autoCommit) {
				con.setAutoCommit(autoCommit);
			}
			return con;
		} catch (SQLException e) {
			try {
				con.close();
			} catch (SQLException closeException) {
				e.addSuppressed(closeException);
			}
			throw new EHRuntimeException("Unable to set auto-commit " + autoCommit, e);
		}
	}
}
