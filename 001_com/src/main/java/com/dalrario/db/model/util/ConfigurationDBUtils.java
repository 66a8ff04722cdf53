/*
 * Reads configuration rows through the Configuration and ConfigurationDetails models and reshapes
 * them into maps. A Configuration row gives an xmlId and an xmlName. Its ConfigurationDetails rows
 * are property name/value pairs, either common (no server id) or tied to one server.
 * getAllServerSpecificCommonDetails merges both kinds for the current server, and the by-name and
 * all-configurations getters build on it. The single-property getters read only the first matching
 * details row. Several getters return null rather than an empty map when nothing matches, so
 * callers must check for null.
 */
package com.dalrario.db.model.util;

import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.hibernate.criterion.Restrictions;

/**
 * 
 *This Class holds for get configuration information from DB tables
 */
public class ConfigurationDBUtils {

    /**
     * Hibernate property names used in the Restrictions of the common-rows query.
     */
    private static String XML_ID = "xmlId";
    /**
     * Ordering clauses handed to the models' retrieveOrderBy and searchData calls.
     */
    private static String ORDER_BY_XML_NAME = " order by xmlName";
    private static final String SERVER_ID="serverID";
    private static final String ORDER_BY_DISPLAY_NAME = " order by displayName";
    private static final String ERROR = "Error :";
    
    
    /**
     * <b>Description:</b>
     * Gets configuration xml names from db. 
     * @return
     * HashMap
     */
    public static HashMap getAllConfigurationTypes(){
            // Stays null when the query gives no rows, so callers get null, not an empty map.
            HashMap configurationMap = null;
            Configuration configuration = new Configuration();
           List list = configuration.retrieveOrderBy(ORDER_BY_XML_NAME);
           
            int size =(list == null) ? 0 : list.size();            
            Configuration currentConfiguration = null;
           
            if (size > 0) {
                    for (int i = 0; i < size; i++) {
                            currentConfiguration = (Configuration)list.get(i);                       
                            if(configurationMap == null){
                                    configurationMap = new HashMap();
                            }
                            // Maps xmlId to xmlName; if two rows share an xmlId, the later one in
                            // xmlName order wins.
                            configurationMap.put(currentConfiguration.getXmlId(), 
                                            currentConfiguration.getXmlName());                    
                            }
            }
                   
            return configurationMap;
    }
    
    /**
     * <b>Description:</b>
     * Gets configuration details from db
     *      
     * @return 
     * HashMap
     */
    
    public static HashMap getAllConfigurationDetails(){
            HashMap detailsMap = null;
            List list = new Configuration().searchData(ORDER_BY_XML_NAME);
            int size =(list == null) ? 0 : list.size();
            Configuration currentConfiguration = null;
            Long xmlId = -1l;
            String xmlName = null;
            HashMap currentMap = null;
            if (size > 0) {
                    for (int i = 0; i < size; i++) {
                            currentConfiguration = (Configuration)list.get(i);
                            if(detailsMap == null){
                                    detailsMap = new HashMap();
                            }
                            xmlId = currentConfiguration.getXmlId();
                            xmlName = currentConfiguration.getXmlName();                           
                            // Each configuration row costs one common-rows query, plus one
                            // server-rows query when a server id is known.
                            currentMap = getAllServerSpecificCommonDetails(xmlId);                             
                            // getAllServerSpecificCommonDetails returns null only when a query
                            // failed; that row is skipped, as is one with a null xmlName.
                            if((xmlName != null) && (currentMap != null)){
                                    // Keyed by xmlName, so a repeated name keeps only the last
                                    // row's details.
                                    detailsMap.put(xmlName, currentMap);
                            }
                            
                    }
            }

            return detailsMap;
    }

 
    
    /**
     * <b>Description:</b>
     *  check db which have exist return false else return true.
     * @return 
     * boolean
     */
    
    public static boolean isDBConfigurationsEmpty(){
    	boolean isEmpty=true;
        // Runs the same full query as getAllConfigurationDetails only to learn whether any row
        // exists.
        List list = new Configuration().searchData(ORDER_BY_XML_NAME);
        int size =(list == null) ? 0 : list.size();
        
        if (size > 0) {
        	isEmpty=false;
        }
        return isEmpty;
 }
	    /**
	     * <b>Description:</b>
	     * Gets configuration details from db for given xmlName
	     * @param xmlName
	     * @return
	     * HashMap
	     */
	    public static HashMap getConfigurationDetailsFor(String xmlName){
	            // Null or blank names give null without querying.
	            if((xmlName == null)||(xmlName.trim().length() == 0)){
	                    return null;
	            }
	            Configuration configuration = new Configuration();
	            configuration.setXmlName(xmlName);
	            
	            List list = configuration.retrieve();
	            if((list == null) || (list.size() == 0)){
	                    return null;
	            }
	            // Only the first matching row is used when several share the name.
	            configuration = (Configuration) list.get(0);
	            Long xmlId = configuration.getXmlId();
	            return getAllServerSpecificCommonDetails(xmlId);
	    }
    

    
    /**
     * <b>Description:</b>
     * Gets configuration details from db based on xml id
     * @param xmlId
     * @return 
     * HashMap
     */
    public static HashMap getConfigurationDetailsFor(Long xmlId){
            HashMap detailsMap = null;
            // Unboxing for this test throws NullPointerException on a null xmlId; zero and
            // negative ids give null without querying.
            if(xmlId > 0){
                    ConfigurationDetails configurationDetails = new ConfigurationDetails();
                    configurationDetails.setXmlId(xmlId);
                    List list = configurationDetails.retrieve();                    
                    int listSize = (list == null) ? 0 : list.size();
                    if (listSize > 0) {
                            String name = null;
                            String value = null;
                            ConfigurationDetails currentDetailsObject = null;
                            for (int j = 0; j < listSize; j++) {      
                                    // Null rows and rows with a null name or value are skipped; a
                                    // repeated name keeps the later value.
                                    if(list.get(j) != null){
                                            currentDetailsObject = (ConfigurationDetails)list.get(j);
                                            name =  currentDetailsObject.getPropertyName();
                                            value = currentDetailsObject.getPropertyValue();
                                            if((name != null) && (value != null)){
                                                    // Created lazily, so the result is null when no row
                                                    // qualifies.
                                                    if(detailsMap == null){
                                                            detailsMap = new HashMap();
                                                    }
                                                    detailsMap.put(name, value);
                                            }
                                    }                           
                            }
                    }
            }
            return detailsMap;
    }
    
    /**
     * <b>Description:</b>
     * Gets all Server Specific and Common Details based on XML Id
     * @param xmlId
     * @return 
     * HashMap
     */
    private static HashMap<String, String> getAllServerSpecificCommonDetails(Long xmlId)
    {
    	 // Merges common rows with rows for this server. Common rows (no server id) go under the
    	 // property name. Server rows go under name + "_" + serverId, so both can coexist. For
    	 // example, "port" for server 3 becomes "port_3". A failed query gives null, not a map
    	 // without its rows.
    	 HashMap<String, String> detailsMap = new HashMap<String, String>();
    	 /** Adding Common List **/
    	 List commmonList = getAllServerSpecificCommonList(xmlId);
    	 // An empty common list still passes and yields an empty map, unlike a failed query, which
    	 // yields null.
    	 if(commmonList != null)
         {            
             for(int i=0;i<commmonList.size();i++)
             {
            	 ConfigurationDetails configuration= (ConfigurationDetails) commmonList.get(i);
                 String propertyValue=	configuration.getPropertyValue();         
                 // Common rows go under the bare name; a later row with the same name overwrites
                 // the earlier one.
                 detailsMap.put( configuration.getPropertyName(), propertyValue);
             }
         }
    	 else
    	 {
    		 return null;
    	 }
    	 
    	 // Without a server id only common rows are returned, and no server-specific query runs.
    	 Long serverId=ServerUtils.getServerIdForConfigProps();
    	 if(serverId!=null)
    	 {
    		 List physicalServerList = getAllServerSpecificCommonList(xmlId,serverId);
        	 if(physicalServerList != null)
        	 {            
        		 for(int i=0;i<physicalServerList.size();i++)
        		 {
        			 ConfigurationDetails configuration= (ConfigurationDetails) physicalServerList.get(i);
        			 String propertyValue=	configuration.getPropertyValue();
        			 String propertyName=configuration.getPropertyName();
        			 // Two server rows with the same name collapse to the later one in
        			 // display-name order.
        			 detailsMap.put(propertyName+"_"+serverId, propertyValue);
        		 }
        	 }
        	 else
        	 {
        		 return null;
        	 }
    	 }
    	 
    	 return detailsMap;
    }
     
     /**
      * <b>Description:</b>
      * Gets all server specific and common list
      * @param xmlId
      * @return 
      * List
      */
     private static List getAllServerSpecificCommonList(Long xmlId)
     {
     	    try
         {
    		 ConfigurationDetails detailsObj = new ConfigurationDetails();
    		 Collection whereCondtions= new ArrayList();
    		 whereCondtions.add(Restrictions.eq(XML_ID,xmlId));
    		 // Together with the xmlId match, this selects the configuration's rows with no
    		 // server, the common rows.
    		 whereCondtions.add(Restrictions.isNull(SERVER_ID));
            return detailsObj.retrieve(whereCondtions);
         }
         catch(Exception e)
         {
        	 // Logged and turned into a null result, which the caller treats as a failed load.
        	 Logger.error(ERROR, ConfigurationDBUtils.class, e);
         }
         return null;
     }
    
     private static List getAllServerSpecificCommonList(Long xmlId,Long serverId)
     {
     	    try
         {
    		 ConfigurationDetails detailsObj = new ConfigurationDetails();
    		 detailsObj.setXmlId(xmlId);
        	 // The server id is set as text, so 3L becomes "3"; rows come back ordered by display
        	 // name.
        	 detailsObj.setServerID(String.valueOf(serverId));
            return detailsObj.retrieveOrderBy(ORDER_BY_DISPLAY_NAME);
         }
         catch(Exception e)
         {
        	 Logger.error(ERROR, ConfigurationDBUtils.class, e);
         }
         return null;
     }
     /**
     * <b>Description:</b>
     * 	Gets the boolean value of the given configuration property
     * @param propertyName
     * @return
     * boolean
     */
     
    public static final boolean getPropertyValue(String propertyName)
    {
    	ConfigurationDetails configurationDetailsObj = new ConfigurationDetails();
    	// Only the property name is set on the query object, and the first returned row decides
    	// the result.
    	configurationDetailsObj.setPropertyName(propertyName);
      	
      	List configurationDetailsList = configurationDetailsObj.retrieve();
      	
      	if(configurationDetailsList!=null && configurationDetailsList.size()>0)
      	{
      		configurationDetailsObj = (ConfigurationDetails)configurationDetailsList.get(0);
      		return StringUtils.getBoolean(configurationDetailsObj.getPropertyValue());
      	}
      	
      	// No matching row gives false, the same as a stored false value.
      	return false;
    }
    
    /**
     * <b>Description:</b>
     * 	Get value form configuration details table based on property name
     * @param propertyName
     * @return
     * String
     */
    public static final String getPropertyValueFor(String propertyName){
    	ConfigurationDetails configurationDetailsObj = new ConfigurationDetails();
    	configurationDetailsObj.setPropertyName(propertyName);
      	
      	List configurationDetailsList = configurationDetailsObj.retrieve();
      	
      	if(configurationDetailsList!=null && configurationDetailsList.size()>0)
      	{
      		configurationDetailsObj = (ConfigurationDetails)configurationDetailsList.get(0);
      		return configurationDetailsObj.getPropertyValue();
      	}
      	// No matching row gives null.
      	return null;
    }
}
