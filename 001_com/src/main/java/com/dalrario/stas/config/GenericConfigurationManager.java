/*
 * Keeps an in-memory cache of application configuration behind a lazily created singleton, with
 * one map of property names to values per configuration type. initialize writes the defaults from
 * the XML definitions into the database through populateDefaultConfigurations, then replaces the
 * cache with what ConfigurationDBUtils loads. ManageConfigHelper turns each top-level Section's
 * children into Hashtables of property attributes. A new type gets one Configuration row plus one
 * ConfigurationDetails row per property, while a known type only gains the properties missing from
 * the database. refresh, remove, getProperty and getConfigMapByConfigType then read or patch the
 * cache one type at a time.
 */
package com.dalrario.stas.config;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.uiconfig.Section;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.ConfigurationDBUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is the admin configuration manager, singleton class to maintain all the
 * application configuration properties at run time. This framework caches
 * properties as <key, value> part of the configuration map, loaded from the
 * database per configuration type.
 */
public class GenericConfigurationManager {

	/**
	 * Volatile, so a thread reading it outside the lock in getInstance sees the fully built
	 * instance that initializeGenericConfiguration publishes.
	 */
	private static volatile GenericConfigurationManager instance = null;

	// Attribute names that will be used to set default Configuration values
	public static final String PROPERTY_VALUE = "propertyValue";
	public static final String DISPLAY_NAME = "displayName";
	public static final String IS_VISIBLE = "isVisible";
	public static final String FIELD_TYPE = "fieldType";
	public static final String IS_PASSWORD_ENCRYPTED = "isPasswordEncrypted";
	/**
	 * Compared case-insensitively with a property's field type to decide whether its default value
	 * is encrypted before it is inserted.
	 */
	public static final String PASSWORD = "password";
	public static final String PROPERTY_NAME = "propertyName";
	
	//Default domain Id to which Configuratios need to be saved
	private static long DEFAULT_DOMAIN_ID =1;

    /**
     * Keyed by configuration type name, with each value mapping property names to stored values.
     * initialize replaces this map with whatever the database load returns, which may be null, so
     * every reader checks for null.
     */
    private Map<String, HashMap> configurationMap = Collections.synchronizedMap(new HashMap<String, HashMap>());

	/**
	 * Protected, so outside code obtains the manager through getInstance, while subclasses and
	 * this package can still construct it.
	 */
	protected GenericConfigurationManager() {
	}

	/**
	 * A second check under the class lock means two threads that both saw a null instance in
	 * getInstance create only one manager.
	 */
	private static synchronized void initializeGenericConfiguration() {
		if (instance == null) {
			instance = new GenericConfigurationManager();
		}
	}

	/**
	 * Provides singleton object for GenericConfigurationManager
	 */
	public static GenericConfigurationManager getInstance() {
		// The unsynchronized first check keeps the common path lock-free once the instance exists.
		if (instance == null) {
			initializeGenericConfiguration();
		}
		return instance;
	}

	/**
	 * Initialize Generic Configurations by caching all the configuration
	 * elements.
	 * 
	 * @return void
	 */
	public void initialize() {
		try {
            // Defaults are written before the load, so a type defined only in the XML files is
            // already among the rows read back on the next line.
            populateDefaultConfigurations();
            // Replaces the whole cache, which discards any entries that refresh added earlier.
            configurationMap = ConfigurationDBUtils.getAllConfigurationDetails();
			if (configurationMap == null
					&& Logger.isDebugEnabled(GenericConfigurationManager.class)) {
				Logger.debug("No configuration elements found to cache",
						GenericConfigurationManager.class);
			}
		} catch (Exception exception) {
			// Failures that escape either step are rewrapped with their message. XML parse
			// failures do not reach this point, because populateDefaultConfigurations reports them
			// as system events.
			throw new EHRuntimeException("Error ["
					+ exception.getLocalizedMessage()
					+ "] occurred while initializing the configurations",
					exception);
		}
	}

	/**
	 * Checks whether configurations have been already loaded in to the manager.
	 * 
	 * @return - <code>true</code> if configurations already loaded.
	 *         <code>false</code> otherwise.
	 */
	public boolean hasLoadedConfigurations() {
		// An empty map counts as not loaded, so a database with no configuration rows reports
		// false even after initialize.
		return (configurationMap != null && configurationMap.size() > 0);
	}

	/**
	 * Update the Configurations based on the update made to the configuration.
	 * It refreshes the configuration cache by reloading it to the
	 * configurations map.
	 * 
	 * @param configName
	 *            Configuration name (module) whose definition is typically
	 *            matches to the property key of MAGMA configuration map
	 */
	public void refresh(String configName) {

		Map configDetails = null;
		if (!StringUtils.isNull(configName)) {
			// Reads this type's current rows from the database. When that returns null, any cached
			// entry for the type is kept unchanged rather than removed.
			configDetails = ConfigurationDBUtils
					.getConfigurationDetailsFor(configName);

			if (configDetails != null) {
				// The lock on this guards the null check and recreation below against another
				// refresh doing the same thing at once.
				synchronized (this) {
					// A null cache, left by initialize, is created again for this type.
					if (configurationMap == null) {
						configurationMap = Collections.synchronizedMap(new HashMap<String, HashMap>());
					}
					// Throws ClassCastException if the map returned for the type is not a HashMap.
					configurationMap.put(configName, (HashMap) configDetails);
				}
			}
		}
	}


	/**
	 * populate default configurations in the database which can
	 * be configured via XML definitions
	 * 
	 * @return void
	 */
	public void populateDefaultConfigurations() {

		Section[] sectionArray = null;
		Configuration configuration = null;

		// Get all the Module specific definitions
		try {
			// A parse failure, or finding no definition files, leaves sectionArray null. The
			// method then still queries Configuration rows but inserts nothing.
			sectionArray = ManageConfigHelper.unmarshalDefaultConfig();
		} catch (Exception exception) {
			SystemEventsManager systemEventsManager = SystemEventsManager
					.getInstance();
			systemEventsManager.getListeners();
			systemEventsManager
					.fireEvent(new SystemEvent(
							ESystemEventType.CONFIGURATION_FAILURE.toString(),
							" error while parsing definition file for default Configuration settings-"
									+ ExceptionUtils
											.getEHStackRootCauseMessage(exception),
							"SystemEventsAlert",
							GenericConfigurationManager.class, new Date()));
		}

		configuration = new Configuration();
		// Whether any Configuration row exists at all decides how xmlIds are numbered below.
		List configList = configuration.retrieveAll();
		boolean configExists = false;
		int genConfigId = 0;
		if (configList != null && configList.size() > 0) {
			configExists = true;
		}

		if (sectionArray != null) {
			for (int i = 0; i < sectionArray.length; i++) {

				// get nested sections
				Section[] sectionArrayList = sectionArray[i].getSection();
				String name = sectionArray[i].getName();
				// Whether details are already stored for this section name chooses the branch.
				// None means the whole section is inserted; some means only missing properties are
				// added.
				Map configMap = ConfigurationDBUtils
						.getConfigurationDetailsFor(name);

				boolean insertData = true;
				if (configMap == null || configMap.size() == 0) {
					insertData = true;
				} else {
					insertData = false;
				}
				if (insertData) {

					// insert into database
					try {
						configuration = new Configuration();
						if (configExists) {
							// When rows exist, each new section takes the current maximum xmlId
							// plus one. For example, a maximum of 4 gives 5, and once that row is
							// inserted the next new section gets 6.
							List<Long> xmlList = configuration
									.retrieve("Select MAX(xmlId) from Configuration");
							Long xmlMax = null;
							if (xmlList != null) {
								xmlMax = xmlList.get(0);
								if (xmlMax != null) {
									xmlMax = xmlMax + 1;
									configuration.setXmlId(xmlMax);
									// genConfigId carries this id to the detail rows inserted
									// below. It keeps its previous value, starting at 0, when the
									// query yields no number.
									genConfigId = Integer.parseInt(String
											.valueOf(xmlMax));
								}
							}

						} else {
							// On an empty table, ids follow the section's position, so the first
							// section gets 1 and the third gets 3. configExists is not updated
							// inside the loop, so later sections keep this scheme.
							configuration
									.setXmlId(Long.parseLong(String.valueOf(i + 1)));
						}

						// Falls back to the section name when StringUtils.isNull reports the
						// display name unset.
						configuration.setDisplayName(StringUtils
								.isNull(sectionArray[i].getDisplayname()) ? name
								: sectionArray[i].getDisplayname());
						configuration.setDisplayOrder((long)sectionArray[i].getOrder());
						configuration.setXmlName(name);
						configuration.setDomainId(DEFAULT_DOMAIN_ID);
						// The Configuration row is inserted only when searchData returns an empty
						// list for the values set above; a null result also skips the insert.
						List search = configuration.searchData();
						if (search != null && search.size() == 0) {
							configuration.insertData();
						}

					} catch (NumberFormatException exception) {
						// A bad number is only logged, and the section's properties are still
						// inserted below.
						Logger.error("",
								GenericConfigurationManager.class,
								exception);
					}
					// get module based configurations
					Vector propertyValues = ManageConfigHelper
							.getModuleSpecificConfigurations(sectionArrayList);

					// Each element is one property's attribute Hashtable from ManageConfigHelper.
					// Entries without a property name are skipped.
					if (propertyValues != null) {
						String propertyValue = null, displayName = null, propertyName = null,
								fieldType = null;
						Boolean isVisible = null;
						Boolean isPasswordEncrypted = null;

						for (Enumeration e = propertyValues.elements(); e
								.hasMoreElements();) {
							Hashtable values = (Hashtable) e.nextElement();
							if (values != null) {
								propertyName = (String) values
										.get(ManageConfigHelper.PROPERTY_NAME);
								if (propertyName != null) {
									propertyValue = (String) values
											.get(ManageConfigHelper.PROPERTY_VALUE);
									displayName = (String) values
											.get(ManageConfigHelper.DISPLAY_NAME);
									isVisible = (Boolean) values
											.get(ManageConfigHelper.IS_VISIBLE);
									fieldType = (String) values
											.get(ManageConfigHelper.FIELD_TYPE);
									isPasswordEncrypted = (Boolean) values
											.get(ManageConfigHelper.IS_PASSWORD_ENCRYPTED);

									ConfigurationDetails configurationDetails = new ConfigurationDetails();

									configurationDetails.setPropertyName(propertyName);
									configurationDetails
											.setPropertyValue(propertyValue);
									if (fieldType != null
											&& fieldType
													.equalsIgnoreCase(PASSWORD)) {
										// Plain-text defaults of password fields are stored
										// encrypted, while values flagged as already encrypted are
										// stored as given. The flag is unboxed here, so it must be
										// non-null for password fields.
										if (!isPasswordEncrypted) {
                                            configurationDetails.setPropertyValue(SecurityDBUtils
													.getEncryptedPassword(propertyValue));
										}
									}
									if (displayName != null) {
										configurationDetails
												.setDisplayName(displayName);
									} else {
										configurationDetails
												.setDisplayName(propertyName);

									}

									configurationDetails.setFieldType(fieldType);
									configurationDetails.setIsVisible(isVisible);
									// Uses the same xmlId given to the section's Configuration row
									// above, which links the details to that row.
									if (configExists) {
										configurationDetails
												.setXmlId(Long
														.parseLong(String
																.valueOf(genConfigId)));
									} else {
										configurationDetails
												.setXmlId(Long
														.parseLong(String
																.valueOf(i + 1)));
									}
									configurationDetails
											.setDomainId(DEFAULT_DOMAIN_ID);
									configurationDetails.insertData();

								}
							}

						}
					}
				}
				// Check if there is a new entry
				else {
					// get module based configurations
					Vector propertyValues = ManageConfigHelper
							.getModuleSpecificConfigurations(sectionArrayList);

					// Looks up this section's Configuration row by name. If no row is found, no
					// properties are added even though details exist.
					configuration = new Configuration();
					configuration.setXmlName(name);
					List configs = configuration.retrieve();
					Long xmlId = -1L;

					if (configs != null && configs.size() > 0) {
						// When several rows share the name, the first one returned supplies the
						// xmlId.
						xmlId = ((Configuration) configs.get(0)).getXmlId();
						ConfigurationDetails configurationDetails = new ConfigurationDetails();
						configurationDetails.setXmlId(xmlId);
						List configurationDetailsList = configurationDetails
								.retrieve();

						if (propertyValues != null) {

							String propertyValue = null, displayName = null, propertyName = null;
							Boolean isVisible = null;
							for (Enumeration e = propertyValues.elements(); e
									.hasMoreElements();) {
								Hashtable values = (Hashtable) e.nextElement();
								if (values != null) {
									Boolean useValue = false;
									propertyName = (String) values
											.get(ManageConfigHelper.PROPERTY_NAME);
									// A linear search over the stored names. A match means the
									// property already exists and is left untouched, so stored
									// values are never overwritten by XML defaults.
									for (int cnt = 0; cnt < configurationDetailsList
											.size(); cnt++) {
										String storedName = ((ConfigurationDetails) configurationDetailsList
												.get(cnt)).getPropertyName();
										if (storedName.equals(propertyName)) {
											useValue = true;
											break;
										}
									}

									if (propertyName != null && !useValue) {

										propertyName = (String) values
												.get(ManageConfigHelper.PROPERTY_NAME);
										if (propertyName != null) {
											propertyValue = (String) values
													.get(ManageConfigHelper.PROPERTY_VALUE);
											displayName = (String) values
													.get(ManageConfigHelper.DISPLAY_NAME);
											isVisible = (Boolean) values
													.get(ManageConfigHelper.IS_VISIBLE);

											ConfigurationDetails newDetails = new ConfigurationDetails();
											if (values
													.get(ManageConfigHelper.FIELD_TYPE) != null
													&& ((String) values
															.get(ManageConfigHelper.FIELD_TYPE))
															.equalsIgnoreCase(PASSWORD)) {
												// Encrypts password defaults unless the entry is
												// Boolean.TRUE. Here a missing flag counts as not
												// encrypted instead of being unboxed.
												if (values
														.get(ManageConfigHelper.IS_PASSWORD_ENCRYPTED) != Boolean.TRUE) {
                                                    propertyValue = SecurityDBUtils
															.getEncryptedPassword(propertyValue);
												}

											}
											newDetails.setPropertyName(propertyName);
											newDetails.setPropertyValue(propertyValue);
											if (displayName != null) {
												newDetails.setDisplayName(displayName);
											} else {
												newDetails.setDisplayName(propertyName);
											}
											newDetails.setFieldType((String) values
													.get(ManageConfigHelper.FIELD_TYPE));
											newDetails.setIsVisible(isVisible);
											// New properties join the existing section under its
											// stored xmlId.
											newDetails.setXmlId(xmlId);
											newDetails.setDomainId(DEFAULT_DOMAIN_ID);
											newDetails.insertData();
										}
									}
								}
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Remove configuration entry specified. It removes all the entries
	 * (properties) of the given configuration name.
	 * 
	 * @param configName
	 */
	public void remove(String configName) {
		// Only the in-memory entry is dropped and no database call is made. A later initialize, or
		// a refresh of the same name, loads it again from the stored rows.
		if (!StringUtils.isNull(configName) && configurationMap != null
				&& configurationMap.containsKey(configName)) {
			configurationMap.remove(configName);
		}
	}

	/**
	 * Get configuration property value that belongs particular configuration
	 * type
	 * 
	 * @param configType
	 *            configuration type (or definition name)
	 * @param propertyName
	 *            configuration property corresponding to the configuration
	 *            definition.
	 * @return configuration property found for a configuration type (or
	 *         definition).
	 */
	public String getProperty(String configType, String propertyName) {
		// Returns null when either argument is null, the cache is unset, the type is not cached or
		// the property is absent. For example, if the cache type holds only property a, asking for
		// b gives null.
		if (configType != null && propertyName != null && configurationMap != null) {
			if (configurationMap.containsKey(configType)) {
				HashMap configMap = configurationMap.get(configType);
				if (configMap != null && configMap.containsKey(propertyName)) {
					// The value is cast to String, so a non-String value throws
					// ClassCastException.
					return (String) configMap.get(propertyName);
				}
			} else {
		  		if (Logger.isDebugEnabled(GenericConfigurationManager.class)) {
					Logger.debug(configType
							+ " Type is not found under Configuration cache entries", getClass());
				}
			}
		}
		return null;
	}

	/**
	 * Get given configuration type map
	 * 
	 * @param configType
	 * @return configuration map stored in the form of <propertyName,
	 *         PropertyValue> pairs
	 */
	public Map getConfigMapByConfigType(String configType) {
		if (configType != null && configurationMap != null) {
			if (configurationMap.containsKey(configType)) {
				// Returns the cached map itself rather than a copy, so changes the caller makes
				// appear in later getProperty calls.
				return configurationMap.get(configType);
			} else {
				if (Logger.isDebugEnabled(GenericConfigurationManager.class)) {
					Logger.debug(configType
							+ " Type is not found under Configuration cache entries", getClass());
				}
			}
		}
		return null;
	}

	/**
	 * populate default configurations in the database which can
	 * be configured via XML definitions for individual sections only.
	 * 
	 * @return void
	 */
	public void populateDefaultConfigurations(String configType, Long xmlId) {

		Section[] sectionArray = null;

		// Get all the Module specific definitions
		try {
			// Unlike the no-argument variant, a parse failure here is only logged, with no system
			// event, and nothing is inserted.
			sectionArray = ManageConfigHelper.unmarshalDefaultConfig();
		} catch (Exception exception) {
			Logger.error(
					"error while parsing definition file for default Configuration settings",
					GenericConfigurationManager.class);
		}

		if (sectionArray != null) {
			for (int i = 0; i < sectionArray.length; i++) {

				// get nested sections
				Section[] sectionArrayList = sectionArray[i].getSection();
				String sectionName = sectionArray[i].getName();

				// configType must be non-null once any section is parsed. Every top-level section
				// with that name is processed, not just the first.
				if (configType.equals(sectionName)) {
					// get module based configurations
					Vector configValues = ManageConfigHelper
							.getModuleSpecificConfigurations(sectionArrayList);
					if (configValues != null) {
						String value = null, fullDisplayName = null, name = null;
						Boolean isVisible = null;

						for (Enumeration e = configValues.elements(); e
								.hasMoreElements();) {
							Hashtable tuples = (Hashtable) e.nextElement();
							if (tuples != null) {
								name = (String) tuples
										.get(ManageConfigHelper.PROPERTY_NAME);
								if (name != null) {
									value = (String) tuples
											.get(ManageConfigHelper.PROPERTY_VALUE);
									fullDisplayName = (String) tuples
											.get(ManageConfigHelper.DISPLAY_NAME);
									isVisible = (Boolean) tuples
											.get(ManageConfigHelper.IS_VISIBLE);

									// Each property is inserted under the caller's xmlId with no
									// check for rows already stored; whether the section already
									// has details is left to the caller.
									ConfigurationDetails configurationEntry = new ConfigurationDetails();
									configurationEntry.setPropertyName(name);
									if (tuples
											.get(ManageConfigHelper.FIELD_TYPE) != null
											&& ((String) tuples
													.get(ManageConfigHelper.FIELD_TYPE))
													.equalsIgnoreCase(PASSWORD)) {
										// Uses the same rule as the update branch: a password
										// field's value is encrypted unless the flag is
										// Boolean.TRUE.
										if (tuples
												.get(ManageConfigHelper.IS_PASSWORD_ENCRYPTED) != Boolean.TRUE) {
											value = SecurityDBUtils
													.getEncryptedPassword(value);
										}

									}
									configurationEntry
											.setFieldType((String) tuples
													.get(ManageConfigHelper.FIELD_TYPE));
									configurationEntry.setPropertyValue(value);
									if (fullDisplayName != null) {
										configurationEntry
												.setDisplayName(fullDisplayName);
									} else {
										configurationEntry
												.setDisplayName(name);
									}
									configurationEntry
											.setIsVisible(isVisible);
									configurationEntry.setXmlId(xmlId);
									configurationEntry
											.setDomainId(DEFAULT_DOMAIN_ID);
									configurationEntry.insertData();
								}
							}
						}
					}
				}
			}
		}
	}
}
