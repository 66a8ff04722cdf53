/*
 * Stores three datasource rows in DatabaseConfigurations and binds one H2 DataSource in JNDI under
 * java:comp/env/jdbc. Each datasource points at its own in-memory H2 database, whose table T holds
 * one row containing the datasource's name. The rows are loaded into DataModelsCache before any
 * look-up. The tests then resolve names through DBDatasourceUtils and check which database
 * answers. They also check which stored settings reach the commons-dbcp2 BasicDataSource, which
 * they reach through the private fields connection, dataSource and poolName. Finally they check
 * how connection-property strings are split.
 */
package com.dalrario.db.model.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.IPooledDBConnect;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.commons.dbcp2.BasicDataSource;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Class DBDatasourceUtilsTest.
 * Datasources stored as DatabaseConfigurations rows (each an in-memory H2 database created with
 * its password beforehand) and one H2 DataSource bound in JNDI as a servlet container would.
 */
class DBDatasourceUtilsTest {

	/**
	 * The nanoTime suffix gives each class load fresh database names, so CREATE TABLE never meets
	 * a table left from an earlier load in the same JVM.
	 */
	private static final long KEY = System.nanoTime();
	private static final String SECRET = "s3cret";
	private static DatabaseConfigurations pooled;

	private static String database(String name) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes.
		// Without it, the table would be gone before any datasource opened it.
		String url = "jdbc:h2:mem:" + name + KEY + ";DB_CLOSE_DELAY=-1";
		// The first connection creates the database with user sa and SECRET, so every later
		// connection must present the same password.
		try (Connection con = DriverManager.getConnection(url, "sa", SECRET); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE T(NAME VARCHAR(20))");
			st.execute("INSERT INTO T VALUES('" + name + "')");
		}
		return url;
	}

	private static DatabaseConfigurations configuration(String name, Long typeId, Long connectionTypeId) throws Exception {
		DatabaseConfigurations configuration = new DatabaseConfigurations();
		configuration.setDatasourceName(name);
		configuration.setDatabaseTypeId(typeId);
		configuration.setDatabaseConnectionTypeId(connectionTypeId);
		configuration.setUrl(database(name));
		configuration.setUserName("sa");
		configuration.setPassword(SecurityDBUtils.getEncryptedPassword(SECRET));
		return configuration;
	}

	@BeforeAll
	static void storeDatasources() throws Exception {
		DatabaseTypesMaster h2 = new DatabaseTypesMaster();
		h2.setDriverClass("org.h2.Driver");
		// Inserting the driver row produces the type id that all three configurations refer to.
		assertTrue(h2.insertData());
		pooled = configuration("pooledDs", h2.getId(), null);
		// In this string only MODE=MySQL is a well-formed pair. "broken" has no '=' and "a=b=c"
		// has two, so both are dropped, as propertiesSeparatorsAndDroppedPairs shows. MODE does
		// reach H2, as the settings query below confirms.
		pooled.setConnectionProperties("MODE=MySQL;broken;a=b=c");
		pooled.setDefaultAutoCommit(false);
		pooled.setInitialSize(2);
		pooled.setMinIdle(1);
		pooled.setMaxIdle(3);
		pooled.setMaxActive(4);
		pooled.setMaxWait(1500L);
		pooled.setTestOnBorrow(true);
		pooled.setTestWhileIdle(true);
		pooled.setValidationQuery("SELECT 1");
		assertTrue(pooled.insertData());
		// defaultsDs has connection type 2 and none of the pool settings. directDs has connection
		// type 1 and is opened without pooling below.
		assertTrue(configuration("defaultsDs", h2.getId(), 2L).insertData());
		assertTrue(configuration("directDs", h2.getId(), 1L).insertData());
		// The cache is loaded after all inserts. Rows inserted later would stay invisible until
		// the cache is refreshed.
		DataModelsCache.getInstance().load(new String[] {DatabaseTypesMaster.class.getName(),
				DatabaseConfigurations.class.getName()});

		JdbcDataSource jndiDataSource = new JdbcDataSource();
		jndiDataSource.setURL(database("jndiDs"));
		jndiDataSource.setUser("sa");
		jndiDataSource.setPassword(SECRET);
		Context context = new InitialContext();
		// Each parent context is created before the bind, because binding a compound name needs
		// java:comp, env and jdbc to exist.
		context.createSubcontext("java:comp").createSubcontext("env").createSubcontext("jdbc");
		context.bind("java:comp/env/jdbc/reportsDs", jndiDataSource);
	}

	private static String query(DBAccess access, String sql) throws Exception {
		// Asserts that the query returns at least one row and gives the first column of that row.
		// All three resources are closed before the method returns.
		try (Connection con = access.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			assertTrue(rs.next());
			return rs.getString(1);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void datasourceNamesLocalThenJndi() {
		// Local names come in insert order and JNDI names carry the "(jndi)" suffix. The full list
		// is the local names followed by the JNDI names.
		assertArrayEquals(new String[] {"pooledDs", "defaultsDs", "directDs"}, DBDatasourceUtils.getLocalDatasourceNames());
		assertArrayEquals(new String[] {"reportsDs(jndi)"}, DBDatasourceUtils.getJNDIDatasourceNames());
		assertArrayEquals(new String[] {"pooledDs", "defaultsDs", "directDs", "reportsDs(jndi)"},
				DBDatasourceUtils.getAllDatasourceNames());
	}

	@Test
	void storedConfigurationPooledWithItsSettings() throws Exception {
		assertNotEquals(SECRET, pooled.getPassword());
		DBAccess access = DBDatasourceUtils.getDBAccess("pooledDs");
		assertEquals("pooledDs", query(access, "SELECT NAME FROM T"));
		assertEquals("MYSQL", query(access,
				"SELECT UPPER(SETTING_VALUE) FROM INFORMATION_SCHEMA.SETTINGS WHERE SETTING_NAME = 'MODE'"));
		IPooledDBConnect connect = (IPooledDBConnect) field(access, "connection");
		BasicDataSource pool = (BasicDataSource) field(connect, "dataSource");
		assertEquals("pooledDs", field(connect, "poolName"));
		// Each stored setting reaches the pool: maxActive becomes getMaxTotal and maxWait becomes
		// getMaxWaitMillis.
		assertEquals(Boolean.FALSE, pool.getDefaultAutoCommit());
		assertArrayEquals(new int[] {2, 1, 3, 4}, new int[] {pool.getInitialSize(), pool.getMinIdle(),
				pool.getMaxIdle(), pool.getMaxTotal()});
		assertEquals(1500L, pool.getMaxWaitMillis());
		assertTrue(pool.getTestOnBorrow() && pool.getTestWhileIdle());
		assertEquals("SELECT 1", pool.getValidationQuery());

		// Unset settings keep the pool's defaults.
		access = DBDatasourceUtils.getDBAccess("defaultsDs");
		assertEquals("defaultsDs", query(access, "SELECT NAME FROM T"));
		pool = (BasicDataSource) field(field(access, "connection"), "dataSource");
		// 0, 0, 8 and 8 are the BasicDataSource defaults for initialSize, minIdle, maxIdle and
		// maxTotal. Auto-commit and the validation query stay null.
		assertArrayEquals(new int[] {0, 0, 8, 8}, new int[] {pool.getInitialSize(), pool.getMinIdle(), pool.getMaxIdle(),
				pool.getMaxTotal()});
		assertNull(pool.getDefaultAutoCommit());
		assertNull(pool.getValidationQuery());
	}

	@Test
	void directConnectionAndJndiMarker() throws Exception {
		// With false, the access holds a connection that is not an IPooledDBConnect, and its
		// connections start with auto-commit off.
		DBAccess access = DBDatasourceUtils.getDBAccess("directDs", false);
		assertFalse(field(access, "connection") instanceof IPooledDBConnect);
		try (Connection con = access.getConnection()) {
			assertFalse(con.getAutoCommit());
		}
		assertEquals("directDs", query(access, "SELECT NAME FROM T"));

		// The "(jndi)" suffix selects the JNDI-bound reportsDs, which answers from the jndiDs
		// database. The bare name matches no stored row and gives null, as does a blank name.
		assertEquals("jndiDs", query(DBDatasourceUtils.getDBAccess("reportsDs(jndi)"), "SELECT NAME FROM T"));
		assertNull(DBDatasourceUtils.getDBAccess("reportsDs"));
		assertNull(DBDatasourceUtils.getDBAccess(" "));
	}

	@Test
	void propertiesSeparatorsAndDroppedPairs() {
		Properties expected = new Properties();
		expected.putAll(Map.of("a", "1", "b", "2"));
		// The default separators are ';' between pairs and '=' inside a pair. "c" has no '=',
		// "d=e=f" has two and "g=" has an empty value, so all three are dropped and only a and b
		// remain.
		assertEquals(expected, DBDatasourceUtils.getProperties("a=1;b=2;c;d=e=f;g="));
		// With explicit separators, "a:1,b:2" splits on ',' and ':' into the same two pairs.
		assertEquals(expected, DBDatasourceUtils.getProperties("a:1,b:2", ",", ":"));
		// A blank pair separator with a null key-value separator gives the same result as the
		// defaults ';' and '='.
		assertEquals(expected, DBDatasourceUtils.getProperties("a=1;b=2", " ", null));
		// Blank input gives null, not an empty Properties object.
		assertNull(DBDatasourceUtils.getProperties(" "));
	}
}
