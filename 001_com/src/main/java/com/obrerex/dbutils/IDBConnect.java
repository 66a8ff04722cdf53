package com.obrerex.dbutils;

import java.sql.Connection;

/**
 * <b>Description:</b>
 * Provider of database connections (pooled, plain driver or JNDI datasource).
 */
public interface IDBConnect {

	/**
	 * <b>Description:</b>
	 * A connection to the database; the caller closes it.
	 * @return
	 * Connection
	 * @throws com.obrerex.exception.EHRuntimeException when no connection can be obtained
	 */
	Connection getConnection();
}
