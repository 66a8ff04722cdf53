package com.obrerex.dbutils;

/**
 * <b>Description:</b>
 * Connection provider backed by a connection pool, with the pool settings.
 */
public interface IPooledDBConnect extends IDBConnect {

	void setPoolName(String poolName);

	void setDefaultAutoCommit(boolean defaultAutoCommit);

	void setInitialSize(int initialSize);

	void setMinIdle(int minIdle);

	void setMaxIdle(int maxIdle);

	void setMaxActive(int maxActive);

	/**
	 * <b>Description:</b>
	 * Longest time in milliseconds to wait for a free connection; a negative value waits
	 * without limit.
	 * @param maxWaitTime
	 */
	void setMaxWaitTime(long maxWaitTime);

	void setTestOnBorrow(boolean testOnBorrow);

	void setTestWhileIdle(boolean testWhileIdle);

	void setValidationQuery(String validationQuery);
}
