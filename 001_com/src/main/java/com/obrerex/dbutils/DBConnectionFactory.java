package com.obrerex.dbutils;

import com.obrerex.util.JNDIUtils;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <b>Description:</b>
 * Creates connection providers: pooled ({@link #POOLED_CONNECTION}, the default), plain
 * DriverManager ({@link #DRIVER_MANAGER_CONNECTION}) or over a JNDI datasource. Pools are kept
 * per driver, URL, user, password and properties, so the same settings share one pool.
 */
public final class DBConnectionFactory {

	/**
	 * Connection type opening a new connection through DriverManager on every request.
	 */
	public static final int DRIVER_MANAGER_CONNECTION = 1;

	/**
	 * Connection type served from a connection pool; every type other than
	 * {@link #DRIVER_MANAGER_CONNECTION} is pooled.
	 */
	public static final int POOLED_CONNECTION = 2;

	private static final String JDBC_CONTEXT_PREFIX = "java:comp/env/jdbc/";

	private static final Map<String, PooledDBConnect> POOLS = new ConcurrentHashMap<String, PooledDBConnect>();

	private DBConnectionFactory() {
	}

	/**
	 * <b>Description:</b>
	 * Connection provider of the given type.
	 * @param connectionType {@link #DRIVER_MANAGER_CONNECTION}, otherwise pooled
	 * @param driverClassName
	 * @param url
	 * @param userName
	 * @param password plain text
	 * @param properties connection properties, may be null
	 * @return
	 * IDBConnect, an IPooledDBConnect for pooled types
	 */
	public static IDBConnect getDBConnectionClass(int connectionType, String driverClassName, String url,
			String userName, String password, Properties properties) {
		if (connectionType == DRIVER_MANAGER_CONNECTION) {
			return new DriverManagerDBConnect(driverClassName, url, userName, password, properties);
		}
		String key = driverClassName + '\u0000' + url + '\u0000' + userName + '\u0000' + password + '\u0000'
				+ (properties == null ? "" : new TreeMap<Object, Object>(properties).toString());
		return POOLS.computeIfAbsent(key,
				k -> new PooledDBConnect(driverClassName, url, userName, password, properties));
	}

	/**
	 * <b>Description:</b>
	 * Connection provider over the JNDI datasource of the given name. A short name is completed
	 * to java:comp/env/jdbc/&lt;name&gt; ("jdbc/&lt;name&gt;" to java:comp/env/jdbc/&lt;name&gt;);
	 * names starting with "java:" are used as given.
	 * @param jndiName
	 * @param hasSuffix true when the name may carry {@link JNDIUtils#JNDI_SUFFIX}, which is removed
	 * @return
	 * IDBConnect
	 */
	public static IDBConnect getJNDIConnectionClass(String jndiName, boolean hasSuffix) {
		String name = jndiName == null ? null : jndiName.trim();
		if (hasSuffix && JNDIUtils.hasSuffix(name)) {
			name = name.substring(0, name.length() - JNDIUtils.JNDI_SUFFIX.length()).trim();
		}
		if (name != null && !name.startsWith("java:")) {
			name = name.startsWith("jdbc/") ? "java:comp/env/" + name : JDBC_CONTEXT_PREFIX + name;
		}
		return new JNDIDBConnect(name);
	}
}
