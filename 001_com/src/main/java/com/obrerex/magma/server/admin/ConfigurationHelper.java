package com.obrerex.magma.server.admin;

import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.XMLUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * This class is used for loading the various xml configuration files.
 */
public class ConfigurationHelper implements Serializable
{
	/**
     * Constant holding the name of the base configuration file.
     */
    private static final String CONFIG_BASE_XML               = "configbase.xml";

    /**
     * Constant holding the name of the section listing the configuration files.
     */
    private static final String SECTION_CONFIG_FILES          = "CONFIG_FILES";

    /**
     * Constant holding the name of the section with the configurations folder.
     */
    private static final String SECTION_CONFIG_DIRECTORY      = "CONFIG_DIRECTORY";

    private static final String CONFIG_XPATH_STR              = "/configuration";
    private static final String SECTION_XPATH_STR             = "/section";
    private static final String SECTION_NAME_XPATH_STR        = "[@name='<SECTION_NAME>']";
    private static final String VALUE_XPATH_STR               = "/value/text()";
    /**
     * Placeholder in SECTION_NAME_XPATH_STR that is swapped for each section name.
     */
    private static final String SECTION_NAME                  = "<SECTION_NAME>";
    private static final String ATTR_NAME                     = "name";

    /**
     * Constant map holding configurations. This should always be loaded in the
     * beginning of the class (See static block to understand the sequence).
     */
    private static final Map configurationMap = Collections
        .synchronizedMap(new HashMap());

    /**
     * Set once during class initialization from the first CONFIG_DIRECTORY value of
     * configbase.xml. It stays null if that file or section cannot be read.
     */
    private static String configDirectory = null;

    /**
     * Loads the configuration files when the class is initialized
     */
    static
    {
        // Static initializers run in textual order. configurationMap is declared above this block
        // so it exists before loadConfigFiles puts into it. Moving this block above the map would
        // leave the map null during loading.
        loadConfigFiles();
    }

    /**
     * Method to load the configuration xml files (static)
     */
    private static void loadConfigFiles()
   	{
        // A null directory resolves to "/configbase.xml", with a resource fallback. If loading
        // fails, baseConfig is null, no value is found and no further files are loaded.
        Element baseConfig = loadConfigurationFile(null, CONFIG_BASE_XML);
        // The lookup is relative to the root element, so each <value> under the CONFIG_FILES
        // section names one file to preload.
        final String[] configFiles = getConfigurationValues(baseConfig, SECTION_CONFIG_FILES);
        int noOfFiles = configFiles == null ? 0 : configFiles.length;
        if (Logger.isDebugEnabled(ConfigurationHelper.class))
            Logger.debug("No of configuration files = [" + noOfFiles + "]",
                         ConfigurationHelper.class);

        configDirectory = getFirstConfigurationValue(baseConfig, SECTION_CONFIG_DIRECTORY);
        if (Logger.isDebugEnabled(ConfigurationHelper.class))
            Logger.debug("configuration files Directory = [" + configDirectory + "]",
                         ConfigurationHelper.class);

        for (int i=0; i<noOfFiles; i++)
        {
        	// The return value is ignored. A file that fails to load only fires a
        	// CONFIGURATION_FAILURE event and is tried again on its first lookup.
        	loadConfigurationFile(configDirectory, configFiles[i]);
        }
    }

    /**
     * Method to get the configurations root directory
     */
    public static String getConfigurationRoot()
    {
        return configDirectory;
    }

    /**
     * Method to load a configuration file from the model config directory.
     *
     * @param configFile
     */
    public static Element loadConfigurationFile(String configFile)
    {
        // Uses the directory from AdminConfigUtils.getConfigRoot(), not configDirectory from
        // configbase.xml.
        return loadConfigurationFile(getModelConfigDirectory(), configFile);
    }


    /**
     * Method to load the configuration file.
     *
     * @param configDir
     * @param configFile
     */
    public static Element loadConfigurationFile(String configDir, String configFile)
    {

        Element element = null;
        try
        {
        	// A null or blank directory makes the path rooted. For example, null plus "a.xml"
        	// gives "/a.xml".
        	if(StringUtils.isNull(configDir))
        		configDir = "";
            String configurationFile =  configDir + "/" + configFile;
             //Load the config file from the resources when it is not found on disk.
             if(!FileUtils.exists(configurationFile)){
            	 // The disk is checked first. Only a path that does not exist there is resolved as
            	 // a resource.
            	 configurationFile = FileUtils.getResource(configurationFile);
             }
            element = XMLUtils.getRootNode(configurationFile);
            // A null root is not cached, so a later getConfigurationRoot call tries the load
            // again.
            if (element != null)
 	        {
 	           // The cache key is the bare file name without the directory. The same name loaded
 	           // from another directory replaces this entry, and each reload overwrites the
 	           // previous one.
 	           configurationMap.put(configFile, element);
 	           if (Logger.isDebugEnabled(ConfigurationHelper.class))
 	                Logger.debug("Loaded configuration file = [" + configurationFile + "] ",
 	                             ConfigurationHelper.class);
 	        }
        }
        catch (Exception e)
        {
            // Every exception becomes a CONFIGURATION_FAILURE event and the method returns null
            // instead of throwing.
            SystemEventsManager eventManager = SystemEventsManager
                                                   .getInstance();
            eventManager.getListeners();
            eventManager
                .fireEvent(
                    new SystemEvent(
                                    ESystemEventType.CONFIGURATION_FAILURE.toString(),
                                    "Unable to load the configuration for ["
                                    + configFile + "] ",
                                    "SystemEventsAlert",
                                    ConfigurationHelper.class,
                                    new Date()));
        }

        return element;
    }

    /**
     * Method to retrieve the first configuration value for a given section
     * name in a configuration file.
     *
     * @param configDir
     * @param configFile
     * @param configName
     */
    public static String getFirstConfigurationValue(String configDir, String configFile, String configName)
    {
        return getFirstConfigurationValue(configDir, configFile, new String[] { configName });
    }

    /**
     * Method to retrieve the last configuration value for a given section
     * name in a configuration file.
     *
     * @param configDir
     * @param configFile
     * @param configName
     */
    public static String getLastConfigurationValue(String configDir, String configFile, String configName)
    {
    	String[] configValues = getConfigurationValues(configDir, configFile, configName);
        // Returns null both when the file cannot be loaded and when the section has no values.
        return configValues != null && configValues.length>0 ? configValues[configValues.length - 1] : null;
    }

    /**
     * Method to retrieve the configuration values for a given section name in
     * a configuration file.
     *
     * @param configDir
     * @param configFile
     * @param configName
     */
    public static String[] getConfigurationValues(String configDir, String configFile, String configName)
    {
        return getConfigurationValues(configDir, configFile, new String[] { configName });
    }

    /**
     * Method to retrieve no of sections inside the given config file
     *
     * @param configDir
     * @param configFile
     * @param configName
     */
    public static int getNoOfSections(String configDir, String configFile, String configName)
    {
        return getNoOfSections(configDir, configFile, new String[] { configName });
    }

    /**
     * Method to retrieve a configuration given its file name
     * @param configDir
     * @param configFileName
     */
    public static Element getConfigurationRoot(String configDir, String configFileName)
    {
        // The lookup is by file name only. configDir is used only on a miss, so a file already
        // cached from another directory is returned as it is. The get and the load are separate
        // steps, so concurrent first calls may each load the file; the later put wins.
        Element element = (Element) configurationMap.get(configFileName);
        if (element == null)
            element = loadConfigurationFile(configDir, configFileName);
        return element;
    }

    /**
     * Method to get the default config directory
     */
    public static String getDefaultConfigDirectory()
    {
       return configDirectory;
    }

    /**
     * Method to get the model config directory
     */
    public static String getModelConfigDirectory()
    {
        return AdminConfigUtils.getConfigRoot();
    }

    /**
     * Method to retrieve number sections for a given string array containing
     * section names.
     *
     * @param configDir
     * @param configFile
     * @param configNames
     */
    public static int getNoOfSections(String configDir, String configFile, String[] configNames)
    {
        int count = 0;
        Element configNode = getConfigurationRoot(configDir, configFile);
        if (configNode != null)
        {
            List values = XMLUtils.evaluate(configNode, getNodeExpression(configNames, true));
            // A null result from evaluate counts as zero sections.
            count = values == null ? 0 : values.size();
        }

        return count;
    }

    /**
     * Method to get configuration nodes given section name
     *
     * @param configDir
     * @param configFileName
     * @param configName
     */
    public static List getConfigurationNodes(String configDir, String configFileName, String configName)
    {
        return getConfigurationNodes(configDir, configFileName, new String[]{configName});
    }

    /**
     * Method to get configuration nodes given section names array
     *
     * @param configDir
     * @param configFileName
     * @param configNames
     */
    public static List getConfigurationNodes(String configDir, String configFileName, String[] configNames)
    {
        // The file-based overloads pass isRoot=true, so the path is absolute from /configuration.
        // The Element overloads below pass false and search relative to the given element.
        return getConfigurationNodes(getConfigurationRoot(configDir, configFileName), configNames, true);
    }

    /**
     * Method to get first configuration node given section name
     *
     * @param configDir
     * @param configFileName
     * @param configName
     */
    public static Element getFirstConfigurationNode(String configDir, String configFileName, String configName)
    {
        return getFirstConfigurationNode(configDir, configFileName, new String[]{configName});
    }

    /**
     * Method to get first configuration node given section name array
     *
     * @param configDir
     * @param configFileName
     * @param configNames
     */
    public static Element getFirstConfigurationNode(String configDir, String configFileName, String[] configNames)
    {
        return getFirstConfigurationNode(getConfigurationRoot(configDir, configFileName), configNames, true);
    }

    /**
     * Method to get configuration nodes given section name
     *
     * @param elemConfig
     * @param configName
     */
    public static List getConfigurationNodes(Element elemConfig, String configName)
    {
        return getConfigurationNodes(elemConfig, new String[] { configName }, false);
    }

    /**
     * Method to get configuration nodes given section names array
     *
     * @param elemConfig
     * @param configNames
     */
    public static List getConfigurationNodes(Element elemConfig, String[] configNames)
    {
        return getConfigurationNodes(elemConfig, configNames, false);
    }

    /**
     * Method to get first configuration node given section name
     *
     * @param elemConfig
     * @param configName
     */
    public static Element getFirstConfigurationNode(Element elemConfig, String configName)
    {
        return getFirstConfigurationNode(elemConfig, new String[] { configName }, false);
    }

    /**
     * Method to get first configuration node given section names array
     *
     * @param elemConfig
     * @param configNames
     */
    public static Element getFirstConfigurationNode(Element elemConfig, String[] configNames)
    {
        return getFirstConfigurationNode(elemConfig, configNames, false);
    }

    /**
     * Method to get first configuration node given section names array
     *
     * @param elemConfig
     * @param configNames
     * @param isRoot
     */
    public static Element getFirstConfigurationNode(Element elemConfig, String[] configNames, boolean isRoot)
    {
        List nodes = getConfigurationNodes(elemConfig, configNames, isRoot);
        // Returns null for a missing element, no match or a null result.
        return nodes == null || nodes.size() < 1 ? null: (Element)nodes.get(0);
    }

    /**
     * Method to get configuration nodes given section names array
     *
     * @param elemConfig
     * @param configNames
     * @param isRoot
     */
    public static List getConfigurationNodes(Element elemConfig, String[] configNames, boolean isRoot)
    {
        List nodes = null;
        // A null element yields null, not an empty list.
        if (elemConfig != null)
            nodes = XMLUtils.evaluate(elemConfig, getNodeExpression(configNames, isRoot));
        return nodes;
    }

    /**
     * Method to retrieve the first configuration value for the given section
     * names in a configuration file.
     *
     * @param configDir
     * @param configFile
     * @param configNames
     */
    public static String getFirstConfigurationValue(String configDir, String configFile, String[] configNames)
    {
    	String[] configValues = getConfigurationValues(configDir, configFile, configNames);
        return configValues != null && configValues.length>0 ? configValues[0] : null;
    }

    /**
     * Method to retrieve the configuration values for the given section names
     * in a configuration file.
     *
     * @param configDir
     * @param configFile
     * @param configNames
     */
    public static String[] getConfigurationValues(String configDir, String configFile, String[] configNames)
    {
        return getConfigurationValues(getConfigurationRoot(configDir, configFile), configNames, true );
    }

    /**
     * Method to get the configuration values given xml nodes
     *
     * @param elemConfig
     */
    public static String[] getConfigurationValues(Element elemConfig)
    {
        return getConfigurationValues(elemConfig, null, false);
    }

    /**
     * Method to get the first configuration value given xml nodes.
     *
     * @param elemConfig
     */
    public static String getFirstConfigurationValue(Element elemConfig)
    {
        return getFirstConfigurationValue(elemConfig, null, false);
    }

    /**
     * Method to get the configuration values given xml nodes
     *
     * @param elemConfig
     * @param configName
     */
    public static String[] getConfigurationValues(Element elemConfig, String configName)
    {
        return getConfigurationValues(elemConfig, new String[] { configName }, false);
    }

    /**
     * Method to get the first configuration value given xml nodes
     *
     * @param elemConfig
     * @param configName
     */
    public static String getFirstConfigurationValue(Element elemConfig, String configName)
    {
        return getFirstConfigurationValue(elemConfig, new String[] { configName }, false);
    }

    /**
     * Method to get the configuration values given xml nodes
     *
     * @param elemConfig
     * @param configNames
     */
    public static String[] getConfigurationValues(Element elemConfig, String[] configNames)
    {
        return getConfigurationValues(elemConfig, configNames, false);
    }

    /**
     * Method to get the first configuration value given xml nodes.
     *
     * @param elemConfig
     * @param configNames
     */
    public static String getFirstConfigurationValue(Element elemConfig, String[] configNames)
    {
        return getFirstConfigurationValue(elemConfig, configNames, false);
    }

    /**
     * Method to get the first configuration value given xml nodes.
     *
     * @param elemConfig
     * @param configNames
     *            null or blank names are skipped when building the expression
     * @param isRoot
     */
    public static String getFirstConfigurationValue(Element elemConfig, String[] configNames, boolean isRoot)
    {
        String[] configValues = getConfigurationValues(elemConfig, configNames, isRoot);
        return configValues != null && configValues.length>0 ? configValues[0] : null;
    }

    /**
     * Method to get the configuration values given xml nodes.
     *
     * @param elemConfig
     * @param configNames
     * @param isRoot
     */
    public static String[] getConfigurationValues(Element elemConfig,
                                                  String[] configNames,
                                                  boolean isRoot)
    {
        String[] values = null;
        // A null element yields null values and only a debug message.
        if (elemConfig != null)
            values = XMLUtils.getTextValues(elemConfig, getValueExpression(configNames, isRoot));
        else if (Logger.isDebugEnabled(ConfigurationHelper.class))
            Logger.debug("Configuration name was passed as null ", ConfigurationHelper.class);
        return values;
    }

    /**
     * Method to retrieve the complete xpath expression from the configuration
     * name with config node delimiters.
     *
     * @param configName
     * @param isRoot
     */
    private static String getNodeExpression(String configName, boolean isRoot)
    {
        return getNodeExpression(new String[]{configName}, isRoot);
    }

    /**
     * Method to retrieve the complete xpath expression from the configuration
     * names with config node delimiters.
     *
     * @param configNames
     * @param isRoot
     */
    private static String getNodeExpression(String[] configNames, boolean isRoot)
    {
        int count = configNames == null ? 0 : configNames.length;
        if (count > 0)
        {
        	StringBuffer buf = new StringBuffer();
            if (isRoot)
            	buf.append(CONFIG_XPATH_STR);
            for (int i = 0; i < count; i++)
            {
                // Null or blank names are skipped, so {"A", null, "B"} builds the same path as
                // {"A","B"}.
                if (!StringUtils.isNull(configNames[i]))
                {
                	buf.append(SECTION_XPATH_STR);
                    buf.append(SECTION_NAME_XPATH_STR.replace(SECTION_NAME, configNames[i]));
                }
            }

            // substring(1) drops the leading '/' so the relative path starts at a child of the
            // context element. With isRoot and no usable names the result is just /configuration;
            // without isRoot it is null, as for no names.
            return isRoot ? buf.toString() : (buf.length() > 0 ? buf.substring(1) : null);
        }

        // Null when configNames is null or empty.
        return null;
    }

    /**
     * Method to retrieve the value xpath expression from the configuration
     * name with config node delimiters.
     *
     * @param configName
     * @param isRoot
     */
    private static String getValueExpression(String configName, boolean isRoot)
    {
        return getValueExpression(new String[]{configName}, isRoot);
    }

    /**
     * Method to retrieve the value xpath expression from the configuration
     * names with config node delimiters.
     *
     * @param configNames
     * @param isRoot
     */
    private static String getValueExpression(String[] configNames, boolean isRoot)
    {
    	String configXpathExp = getNodeExpression(configNames, isRoot);
    	String valueExpression = null;
        if (configXpathExp != null)
        {             	
        	valueExpression = configXpathExp + VALUE_XPATH_STR;
        }
        else
        {
        	// With no section names the value children of the context element itself are read. For
        	// example, isRoot=false gives value/text().
        	valueExpression = isRoot?  VALUE_XPATH_STR : VALUE_XPATH_STR.substring(1);
        }
        return valueExpression;
    }

    /**
     * Method to evaluate the expression from within the specified configuration
     * file.
     *
     * @param configDir
     * @param configFileName
     * @param expression
     * @return the list of matching nodes
     */
    public static List evaluate(String configDir, String configFileName, String expression )
    {
        List nodes = null;
        // A null or blank file name returns null without touching the cache.
        if (!StringUtils.isNull(configFileName))
            nodes = XMLUtils.evaluate(getConfigurationRoot(configDir, configFileName), expression);
        return nodes;
    }

    /**
     * Method to get the xpath configuration values for a given configFilePath
     * and expression.
     *
     * @param configDir
     * @param configFilePath
     * @param expression
     */
    public static String[] getExpConfigurationValues(String configDir, String configFilePath, String expression)
    {
        // The value step is appended only once. For example, "section[@name='x']" becomes
        // "section[@name='x']/value/text()", while an expression already ending in /value/text()
        // is left as it is.
        if (expression != null && !expression.endsWith(VALUE_XPATH_STR))
            expression += VALUE_XPATH_STR;
        return XMLUtils.getTextValues(evaluate(configDir, configFilePath, expression));
    }

    /**
     * Method to get the xpath configuration value for a given configFilePath and
     * expression.
     *
     * @param configDir
     * @param configFilePath
     * @param expression
     */
    public static String getExpConfigurationValue(String configDir, String configFilePath, String expression)
    {
        if (expression != null && !expression.endsWith(VALUE_XPATH_STR))
            expression += VALUE_XPATH_STR;
        String[] values = XMLUtils.getTextValues(evaluate(configDir, configFilePath, expression));
        // Null when nothing matched. Otherwise the first text value in document order is returned.
        return values == null || values.length == 0 ? null : values[0];
    }

	public static void main(String[] args) {
		// Selects folder sections that have no label section, or are marked not runtime
		// accessible, or are runtime accessible and also marked default.
		String expression = "(section[@name='artefact']/section[@name='layout']/section[@name='folder'])[not(section[@name='label']) or (section[@name='isruntimeaccessible']/value='false') or (section[@name='isruntimeaccessible']/value='true' and (section[@name='isdefault']/value='true'))]";
		List foldernodes = XMLUtils.evaluate(
				ConfigurationHelper.getConfigurationRoot("C:/Magma/config","ServiceOrders.ecoexpml"), expression);
		System.out.println(foldernodes.size());

	}

}
