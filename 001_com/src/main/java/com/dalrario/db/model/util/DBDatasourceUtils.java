/*
 * Lists datasource names and builds DBAccess objects for them. A name is first looked up in the
 * database configurations held by DataModelsCacheHelper. When found, its driver, URL, credentials
 * and connection properties build a connection, and pooled connections also get the configured
 * pool settings. A name without such a configuration is tried as a JNDI datasource if it has the
 * JNDI suffix. getProperties turns the stored connection-property string into a Properties object.
 */
package com.dalrario.db.model.util;

import com.obrerex.dbutils.DBAccess;
import com.obrerex.dbutils.DBConnectionFactory;
import com.obrerex.dbutils.IDBConnect;
import com.obrerex.dbutils.IPooledDBConnect;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.JNDIUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.magma.server.security.util.CryptoUtils;

import java.util.List;
import java.util.Properties;

/**
 * The Class DBDatasourceUtils.
 */
public final class DBDatasourceUtils {

	
	/**
	 * <b>Description:</b>
	 * To get all local and JNDI datasource names.
	 * @return 
	 * String[]
	 */
	public static String[] getAllDatasourceNames(){
		return ArrayUtils.add(getLocalDatasourceNames(), getJNDIDatasourceNames());
	}
	
	
	/**
	 * <b>Description:</b>
	 * To get Local datasource names.
	 * @return 
	 * String[]
	 */
	public static String[] getLocalDatasourceNames(){
		return DataModelsCacheHelper.getAllDatabaseDatasourceNames();
	}
	
	
	/**
	 * <b>Description:</b>
	 * To get all JNDI datasource names.
	 * @return 
	 * String[]
	 */
	public static String[] getJNDIDatasourceNames(){
		List jndiNamesList = JNDIUtils.getAllJDBCJNDIResouceNames(true);
		// No JNDI list gives null, not an empty array.
		if(jndiNamesList == null){
			return null;
		}
		return (String[])jndiNamesList.toArray(new String[jndiNamesList.size()]);
	}
	
	public static DBAccess getDBAccess(String datasourceName){
		// Defaults autoCommit to true.
		return getDBAccess(datasourceName, true);
	}
	
	/**
	 * <b>Description:</b>
	 * To get DB accessor to run queries on local/jndi datasoruce
	 * @param datasourceName
	 * @param autoCommit
	 * @return 
	 * DBAccess
	 */
	public static DBAccess getDBAccess(String datasourceName, boolean autoCommit){
		// Null or empty names give null.
		if(!StringUtils.isNull(datasourceName)){
			DBAccess dbAccess = null;
			DatabaseConfigurations databaseConfigurations = DataModelsCacheHelper.getDatabaseConfiguration(datasourceName);
			if(databaseConfigurations != null){
				Long dbConnectionTypeId = databaseConfigurations.getDatabaseConnectionTypeId();
				// A missing connection type id falls back to a pooled connection.
				int dbConnectionType = dbConnectionTypeId == null ? DBConnectionFactory.POOLED_CONNECTION : dbConnectionTypeId.intValue();
				
				String driverClassName = DataModelsCacheHelper.getDatabaseDriverClass(databaseConfigurations.getDatabaseTypeId());
				
				String url = databaseConfigurations.getUrl();
				String userName = databaseConfigurations.getUserName();
				String password = databaseConfigurations.getPassword();
				// The stored password is decrypted before it is handed to the connection factory.
				password = CryptoUtils.decrypt(null, password);
				Properties properties = getProperties(databaseConfigurations.getConnectionProperties());
								
				IDBConnect dbConnect = DBConnectionFactory.getDBConnectionClass(
					dbConnectionType, 
					driverClassName, 
					url,
					userName, 
					password, 
					properties);
				// Pool settings apply only to pooled connections and only for values that are set;
				// unset values leave the connection's own defaults.
				if(dbConnect instanceof IPooledDBConnect){
						IPooledDBConnect pooledDBConnect = (IPooledDBConnect)dbConnect;
						// The datasource name doubles as the pool name.
						pooledDBConnect.setPoolName(datasourceName);
						if(databaseConfigurations.getDefaultAutoCommit() != null){
							pooledDBConnect.setDefaultAutoCommit(databaseConfigurations.getDefaultAutoCommit());
						}
						if(databaseConfigurations.getInitialSize() != null){
							pooledDBConnect.setInitialSize(databaseConfigurations.getInitialSize());
						}
						if(databaseConfigurations.getMinIdle() != null){
							pooledDBConnect.setMinIdle(databaseConfigurations.getMinIdle());
						}
						if(databaseConfigurations.getMaxIdle() != null){
							pooledDBConnect.setMaxIdle(databaseConfigurations.getMaxIdle());
						}
						if(databaseConfigurations.getMaxActive() != null){
							pooledDBConnect.setMaxActive(databaseConfigurations.getMaxActive());
						}
						if(databaseConfigurations.getMaxWait() != null){
							pooledDBConnect.setMaxWaitTime(databaseConfigurations.getMaxWait());
						}
						if(databaseConfigurations.getTestOnBorrow() != null){
							pooledDBConnect.setTestOnBorrow(databaseConfigurations.getTestOnBorrow());
						}
						if(databaseConfigurations.getTestWhileIdle() != null){
							pooledDBConnect.setTestWhileIdle(databaseConfigurations.getTestWhileIdle());
						}
						if(databaseConfigurations.getValidationQuery() != null){
							pooledDBConnect.setValidationQuery(databaseConfigurations.getValidationQuery());
						}
					}
				dbAccess = new DBAccess(dbConnect, autoCommit);
			} else{
				// Without a configuration, only names with the JNDI suffix get a JNDI connection;
				// any other name gives null.
				if(JNDIUtils.hasSuffix(datasourceName)){
					IDBConnect dbConnect = DBConnectionFactory.getJNDIConnectionClass(datasourceName, true);
					dbAccess = new DBAccess(dbConnect, autoCommit);
				}
			}
			
			return dbAccess;
		}
		return null;
	
	}
	
	/**
	 * <b>Description:</b>
	 * Parses name=value pairs separated by ';' into properties
	 * @param propertiesStr
	 * @return 
	 * Properties
	 */
	public static Properties getProperties(String propertiesStr) {
		return getProperties(propertiesStr, ";", "=");
	}
	
	public static Properties getProperties(String source, String pairSeperator, String nameValueSperator){
		// A null or empty source gives null rather than empty Properties; null or empty separators
		// fall back to ";" and "=".
		if(!StringUtils.isNull(source)){
			if(StringUtils.isNull(pairSeperator)){
				pairSeperator = ";";
			}
			
			if(StringUtils.isNull(nameValueSperator)){
				nameValueSperator = "=";
			}
			
			Properties properties = new Properties();
			String[] splits = StringUtils.split(source, pairSeperator);
			
			int length = splits == null ? 0 : splits.length;
			String[] split = null;
			for(int i=0; i<length; i++){
				// String.split treats the separator as a regular expression and drops trailing
				// empty strings, so "a=" yields one part and is skipped.
				split = splits[i].split(nameValueSperator);
				// Only exact name=value pairs are kept: "user=app;ssl=true;flag;x=1=2" keeps user
				// and ssl, dropping "flag" and "x=1=2".
				if(split != null && split.length == 2){
					if(split[0] != null && split[1] != null){
						properties.put(split[0], split[1]);
					}
				}
				
			}
			return properties;
		}
		return null;
	}
	
	
}
