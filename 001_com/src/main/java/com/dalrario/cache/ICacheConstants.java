/*
 * Shared string constants for the cache layer: the two configuration file names CacheController
 * passes to PojoCacheFactory, and the keys under which objects are stored in and found from the
 * cache.
 */
package com.dalrario.cache;

public interface ICacheConstants {
	
	public static final String IS_CLUSTERED="IS_CLUSTERED";
	public static final String IS_64BIT_ENABLED="IS_64BIT_ENABLED";
	
	/**
	 * Chosen by CacheController.initialize when the server is clustered or 64-bit enabled; the
	 * non-clustered file otherwise.
	 */
	public static final String KEY_CONFIG_FILE_CLUSTERED="jboss-cache-clustered.xml";//$NON-NLS-N$
	public static final String KEY_CONFIG_FILE_NON_CLUSTERED="jboss-cache-nonclustered.xml";//$NON-NLS-N$
	
	/**
	 * Keys here are paths under "/pojo/"; CacheController uses them unchanged for both the local
	 * map and the PojoCache.
	 */
	public static final String KEY_DATASOURCE_MAP="/pojo/datasourceMap";//$NON-NLS-N$
	public static final String KEY_DATASOURCE_CONFIG_MAP="/pojo/datasourceConfigMap";//$NON-NLS-N$
	public static final String KEY_DATASOURCE_FIELDS_MAP="/pojo/datasourceFieldsMap";//$NON-NLS-N$
	/**
	 * DataModelsCache stores its map of model class name to record list under this key.
	 */
	public static final String KEY_DATA_MODELS_MAP = "/pojo/dataModelsMap";//$NON-NLS-N$
	public static final String KEY_COMMON_JOBS_SET = "/pojo/commonJobsSet";//$NON-NLS-N$
	
	public static final String KEY_CONFIGURATION_MAP = "/pojo/configurationMap";//$NON-NLS-N$
	public static final String KEY_CACHE_MANAGER_MAP = "/pojo/cache";//$NON-NLS-N$
	public static final String KEY_ECOEXPML_MANAGER_INSTANCE = "/pojo/ecoexpmlManagerInstance";//$NON-NLS-N$
	public static final String KEY_ECOEXPML_CONFIG_MAP = "/pojo/ecoexpmlConfigMap";//$NON-NLS-N$
	public static final String KEY_INDEXER_MAP = "/pojo/indexerMap";//$NON-NLS-N$
	
	// Cache Rules keys.
	public static final String KEY_CACHE_RULES_MANAGER_INSTANCE = "/pojo/cacheRulesManagerInstance";//$NON-NLS-N$
	
	/**
	 * Reserved by CacheController for its list of stored keys; both of its backends cast the value
	 * under this key to List.
	 */
	public static final String KEY_FOR_CACHED_KEYS = "/pojo/keys";//$NON-NLS-N$
	public static final String KEY_PRIORITY_MAP = "/pojo/allPriorityMap";//$NON-NLS-N$
	
	public static final String KEY_CACHE_ALERTS_MODES_KEY = "/pojo/cacheAlertsModesDtls";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_EVENT_GRP_KEY = "$pieventgroups$";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_SERVER_GRP_KEY = "$piservergroups$";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_EVENT_CONSUMERS_KEY = "$pieventconsumers$";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_PI_KEY = "$/pojo/cachestaplepidata$";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_EVENT_GRP_SESSION_KEY = "$pieventgroupssession$";//$NON-NLS-N$
	/**
	 * A prefix to build keys from, not a full key.
	 */
	public static final String KEY_MASTER_DATA_PREFIX = "Master_";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_AF_EVENT_GRP_KEY = "$piafeventgroups$";//$NON-NLS-N$
	public static final String KEY_CACHE_STAPLE_AF_SERVER_GRP_KEY = "$piafservergroups$";//$NON-NLS-N$
	public static final String KEY_ALERT_LISTENER_KEY = "$alertlisteners$";//$NON-NLS-N$
	public static final String KEY_ALERT_PRIORITIES_KEY = "$alertpriorities$";
}
