/*
 * Routes store, find and remove calls to either a process-local synchronized map or a JBoss
 * PojoCache. It chooses on each call by asking AdminConfigUtils whether caching is enabled.
 * initialize builds the PojoCache lazily from a clustered or non-clustered configuration file, and
 * stops, destroys and drops it when it later finds caching disabled. Both backends also keep a
 * list of the stored keys under KEY_FOR_CACHED_KEYS, beside the objects. All state is static, so
 * any instance from getInstance sees the same map and cache.
 */
package com.dalrario.cache;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.cache.pojo.PojoCache;
import org.jboss.cache.pojo.PojoCacheFactory;

public class CacheController implements ICacheConstants{
	
	private static CacheController cacheController = null;
	/**
	 * Name of the configuration file last passed to PojoCacheFactory.createCache; set only when a
	 * new cache is built.
	 */
	private static String confgFile = null;
	/** Exists from the start, so caching can also be disabled after a start with it enabled. */
	private static Map<String, Object> cacheObjectsMap = Collections.synchronizedMap(new HashMap<String, Object>());
	/**
	 * Null until an enabled-mode initialize builds the cache, and set back to null when initialize
	 * runs with caching disabled.
	 */
	private static PojoCache pojoCache = null;
	
	/**
	 * Kept private to allow singleton
	 *
	 */
	private CacheController(){
	}
	
	/**
	 * <b>Description:</b>
	 * All the initial information required for the cache is retrieved
	 * from here
	 */
	private synchronized static void initialize(){
		try {
			cacheController = new CacheController();
			// Disabled mode tears down an existing cache in order: stop, then destroy, then drop
			// the reference so a later enable builds a fresh one.
			if(!AdminConfigUtils.isCacheEnabled()){
				if(pojoCache != null) {
					cacheController.disablePojoCache();
					cacheController.destroyPojoCache();
					pojoCache = null;
				}
			} else {
				if(pojoCache == null) {
					if(Logger.isInfoEnabled(CacheController.class)){
						Logger.info("Cache Setup: Checking for clustered/non-clustered environment.....Please Wait", CacheController.class);
					}
					// The non-clustered file is chosen only when the server is neither clustered
					// nor 64-bit enabled; either flag alone selects the clustered file.
					if(!AdminConfigUtils.isClustered() && !AdminConfigUtils.is64BitEnabled()) {
						confgFile = KEY_CONFIG_FILE_NON_CLUSTERED;
						if(Logger.isInfoEnabled(CacheController.class)){
							Logger.info("Caching setup completed for non-clustered environment", CacheController.class);
						}
					} else {
						confgFile = KEY_CONFIG_FILE_CLUSTERED;
						if(Logger.isInfoEnabled(CacheController.class)){
							Logger.info("Caching setup completed for clustered environment", CacheController.class);
						}
					}
					pojoCache = PojoCacheFactory.createCache(confgFile);
				}
			}
		} catch (Throwable e) {
			// Failures, including in createCache, are only logged; cacheController is already
			// assigned, so getInstance still returns it while pojoCache stays null.
			Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while initializing the cache", CacheController.class, e);
		}
	}
	
	/**
	 * <b>Description:</b>
	 * Gets thr cacher controller instance
	 * @return the cacheController
	 */
	public static CacheController getInstance(){
		if(cacheController == null){
			initialize();
		}
		return cacheController;
	}
	
	
	/**
	 * <b>Description:</b> Enables the Cache
	 * @return boolean
	 */
	public boolean enableCache()
	{
		// Builds the cache if needed; returns false when that build failed or caching is disabled,
		// since pojoCache is then still null.
		if(pojoCache == null) {
			initialize();
		}
		if(pojoCache != null){
			try {
				pojoCache.start();
				return true;
			} catch (Throwable e) {
				Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while enabling the cache", CacheController.class, e);
				return false;
			}
		}
		return false;
	}
	
	/**
	 * <b>Description:</b>
	 * Adds a listener to the pojo cache
	 * @param listener
	 * void
	 */
	public void addCacheListener(Object listener) {
		// A listener passed before the cache exists is dropped, not queued.
		if(pojoCache != null){
			pojoCache.addListener(listener);
		}
	}
	
	/**
	 * <b>Description:</b>Disables the cache
	 *
	 * void
	 */
	public void disableCache() {
		// Only stops the cache; it stays built, so enableCache can start it again without
		// rebuilding.
		disablePojoCache();
	}
	
	private void disablePojoCache() {
		if(pojoCache != null){
			try {
				pojoCache.stop();
			} catch (Throwable e) {
				Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while disabling the cache", CacheController.class, e);
			}
		}
	}
	
	/**
	 * <b>Description:</b>
	 * This method stores the given object in the cache with the key being
	 * used as identifier.
	 * @param key
	 * @param object
	 * void
	 */
	public void storeObject(String key, Object object){
		// The brace-less if guards the whole try, so a null key or null object is ignored
		// silently.
		if(key != null && object != null)
		try {
			// The mode is read on every call, so objects stored in one mode are not seen by find
			// or remove after the mode changes.
			if(!AdminConfigUtils.isCacheEnabled()){
				// In this mode a second store with the same key overwrites the earlier object.
				cacheObjectsMap.put(key, object);
				storeCacheKey(key);
			}else if(pojoCache != null){
				if(StringUtils.isNull(findObject(key))){//Only store if object is not existing.
				pojoCache.attach(key, object);
				storePojoKey(key);
				}
			}
		} catch (Throwable e) {
			Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while storing the object with the key [" + key + "]", CacheController.class);
		}
	}
	
	/**
	 * <b>Description:</b>
	 * Retrieves object from cache for the given key
	 * @param key
	 * @return
	 * Object
	 */
	public Object findObject(String key){
		if(key != null){
			Object foundObject = null;
			try {
				if(!AdminConfigUtils.isCacheEnabled()){
					// With caching enabled but no cache built, null is returned as if the key were
					// absent.
					foundObject = cacheObjectsMap.get(key);
				}else if(pojoCache != null){
					foundObject = pojoCache.find(key);
				}
				return foundObject;
			} catch (Throwable e) {
				Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while retrieving the object with the key [" + key + "]", CacheController.class);
			}
		}
		return null;
	}

	/**
	 * <b>Description:</b>
	 * Removes the object from the cache
	 * @param key
	 * void
	 */
	public void removeObject(String key){
		if(key != null){
			try {
				if(!AdminConfigUtils.isCacheEnabled()){
					cacheObjectsMap.remove(key);
					removeCacheKey(key);
				} else if(pojoCache != null){
					pojoCache.detach(key);
					removePojoKey(key);
				}
			} catch (Throwable e) {
				Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while removing the object with the key [" + key + "]", CacheController.class);
			}
		}
	}
	
	/**
	 * <b>Description:</b>
	 * removes all the objects from the cache
	 * void
	 */
	public void destroyCache() {
		// Disabled mode clears the whole map, key list included; enabled mode destroys the cache
		// but keeps the pojoCache reference.
		if(!AdminConfigUtils.isCacheEnabled()) {
			cacheObjectsMap.clear();
		} else {
			destroyPojoCache();
		}
	}
	
	private void destroyPojoCache() {
		if(pojoCache != null) {
			try {
				pojoCache.destroy();
			} catch (Throwable e) {
				Logger.error( "Error [" + e.getLocalizedMessage() + "] occurred while destroying the pojo cache", CacheController.class, e);
			}
		}
	}
	
//*******************************************************************************************
	//private methods
	
	private static synchronized void storeCacheKey(String key){
		// Keeps the key list inside the same map it describes, without duplicates, putting it back
		// under KEY_FOR_CACHED_KEYS after each addition.
		List cachedKeysList = null;
		if(cacheObjectsMap.containsKey(KEY_FOR_CACHED_KEYS)){
			cachedKeysList = (List) cacheObjectsMap.get(KEY_FOR_CACHED_KEYS);
		}
		if(cachedKeysList == null){
			cachedKeysList = new ArrayList();
			cachedKeysList.add(key);
			cacheObjectsMap.put(KEY_FOR_CACHED_KEYS, cachedKeysList);
		}else{
			if(!cachedKeysList.contains(key)){
				cachedKeysList.add(key);
				cacheObjectsMap.put(KEY_FOR_CACHED_KEYS, cachedKeysList);
			}
		}
	}
	
	private static synchronized void removeCacheKey(String key){
		List cachedKeysList = null;
		if(cacheObjectsMap.containsKey(KEY_FOR_CACHED_KEYS)){
			cachedKeysList = (List) cacheObjectsMap.get(KEY_FOR_CACHED_KEYS);
		}
		if(cachedKeysList != null){
			if(cachedKeysList.contains(key)){
				// Changed in place; the map already holds this same list object, so no put is
				// needed.
				cachedKeysList.remove(key);
			}
		}
	}
	
	private void storePojoKey(String key){
		List cachedKeysList = null;
		try {
			// A failed lookup counts as no list, so a new one-key list is attached under the key.
			cachedKeysList = (List) pojoCache.find(KEY_FOR_CACHED_KEYS);
		} catch (Exception e) {
		}
		if(cachedKeysList == null){
			cachedKeysList = new ArrayList();
			cachedKeysList.add(key);
			pojoCache.attach(KEY_FOR_CACHED_KEYS, cachedKeysList);
		}else{
			if(!cachedKeysList.contains(key)){
				cachedKeysList.add(key);
				pojoCache.attach(KEY_FOR_CACHED_KEYS, cachedKeysList);
			}
		}
	}

	private void removePojoKey(String key) {
		List cachedKeysList = null;
		
		try {
			cachedKeysList = (List) pojoCache.find(KEY_FOR_CACHED_KEYS);
		} catch (Exception e) {
		}
		if(cachedKeysList != null){
			if(cachedKeysList.contains(key)){
				cachedKeysList.remove(key);
			}
		}
	}
}
