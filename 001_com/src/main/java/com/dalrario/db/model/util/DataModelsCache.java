package com.dalrario.db.model.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class DataModelsCache.
 */
public final class DataModelsCache implements Serializable, ICacheConstants{

	private static final long serialVersionUID = 1117739635770657291L;
	
	private static DataModelsCache _instance  = null;

	/**
	 * <b>Description:</b> creates object
	 */
	private DataModelsCache(){
		initalizeModelsCache();
	}
	
	/**
	 * <b>Description:</b>
	 * Stores an empty data models map in the cache.
	 * void
	 */
	private static void initalizeModelsCache(){
		// In PojoCache mode this keeps any map already stored. In map mode it replaces it with an
		// empty one.
		CacheController.getInstance().storeObject(
				KEY_DATA_MODELS_MAP, 
				new HashMap<String, List>());
	}
	
	/**
	  * <b>Description:</b>
	  * Initializes the instance.
	  */
	 private synchronized static void initialize(){
		 if(_instance == null){
			 _instance = new DataModelsCache();
		 }
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Gets the instance of cache.
	  * @return
	  * DataModelsCache
	  */
	 public static DataModelsCache getInstance(){
		 if(_instance == null){
			 initialize();
		 }
		 return _instance;
	 }
	
	 /**
	  * <b>Description:</b>
	  * Loads each of the given models into the cache
	  * @param models
	  * void
	  */
	 public void load(String[] models){
		 final int arraySize = models == null ? 0 : models.length;
		 for (int i = 0; i < arraySize; i++) {
			 	this.load(models[i]);
		 }
	 }
	 
	 public static Map<String, List> getDataModelsMap(){
		 return (Map<String, List>) CacheController.getInstance().findObject(KEY_DATA_MODELS_MAP);
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Loads all records of the given model class into the cache
	  * @param model
	  * void
	  */
	 public void load(String model){
		 try{
			 if(!StringUtils.isNull(model)){
				 // The model string is a class name, instantiated by reflection. Records are keyed
				 // by the created object's class name.
				 BaseModel modelObj = (BaseModel)ReflectionUtilsWrapper.
					getInstance().getInstance(model);
				 // Recreates the map if it is gone, for example after the cache was destroyed.
				 if(getDataModelsMap() == null){
					 initalizeModelsCache();
				 }
				 if(modelObj != null && getDataModelsMap() != null){
					 // Replaces any earlier list for this class with a fresh retrieveAll result.
					 getDataModelsMap().put(modelObj.getClass().getName(), modelObj.retrieveAll());
				 }
				 else{
					 Logger.warn("Error occurred while loading the datamodels [" + 
							 model + "] into the cache", DataModelsCache.class);
				 }
			 }
		 }
		 catch(Exception e){
			 Logger.error("Error occurred while loading the datamodels [" + 
					 model + "] into the cache", DataModelsCache.class, e);
		 }
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Adds the instance of BaseModel to this cache
	  * @param model
	  * void
	  */
	 public void add(BaseModel model){
		 if(model != null){
			 Map<String, List> modelsMap = getDataModelsMap();
			 // Appends to the cached list for this class, creating it when absent. No duplicate
			 // check is made.
			 List modelObjectsList = modelsMap.get(model.getClass().getName());
			 if(modelObjectsList == null){
				 modelObjectsList = new ArrayList();
			 }
			 modelObjectsList.add(model);
			 modelsMap.put(model.getClass().getName(), modelObjectsList);
		 }
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Retrieves the cached records for the given model class name
	  * @param model
	  * @return
	  * List
	  */
		public List retrieve(String model){
		 // Keyed by fully qualified class name. Returns null for classes never loaded.
		 return getDataModelsMap().get(model);
	  }
	 
	 /**
	  * <b>Description:</b>
	  * Reloads the given model into the cache
	  * void
	  */
	 public void refresh(String model){
		 this.load(model);
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Reloads all cached models
	  * void
	  */
	 public void refreshAll(){
		 Map<String, List> modelsMap = getDataModelsMap();
		 // The keys are copied to an array first because load writes back into the same map.
		 load(modelsMap.keySet().toArray(new String[modelsMap.size()]));
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Removes the given model from the cache
	  * void
	  */
	 public void delete(String model){
		 if(!StringUtils.isNull(model)){
			 // Removes only the cached records. The map itself stays.
			 getDataModelsMap().remove(model);
		 }
	 }
	 
	 /**
	  * <b>Description:</b>
	  * Removes all models from the cache
	  * void
	  */
	 public void deleteAll(){
		 getDataModelsMap().clear();
	 }
}
