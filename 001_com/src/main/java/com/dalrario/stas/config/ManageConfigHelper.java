package com.dalrario.stas.config;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FileNameFilter;
import com.obrerex.util.FileUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.config.uiconfig.Configuration;
import com.dalrario.config.uiconfig.Section;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class will be used to determine and get the list of configuration
 * properties. It helps to get attribute values configured in configuration
 * definition in terms of default configuration value, whether that is visible
 * in UI or not, and so on. It reads the configuration settings from the
 * configuration definitions (files matching <code>sti_config*</code>).
 */
public class ManageConfigHelper {

	/**
	 * Separator placed after each section name in the path built by getNestedSectionsProperties,
	 * e.g. "a-->b-->".
	 */
	private static final String NXT = "-->";

	// Attribute names that will be used to set Generic Configuration values
	public static final String PROPERTY_VALUE = "propertyValue";
	public static final String DISPLAY_NAME = "displayName";
	public static final String IS_VISIBLE = "isVisible";
	public static final String FIELD_TYPE = "fieldType";
	public static final String IS_PASSWORD_ENCRYPTED = "isPasswordEncrypted";
	/**
	 * Used as an empty value: the starting buffer text and the FIELD_TYPE default.
	 */
	public static final String BLANK = "";
	public static final String PROPERTY_NAME = "propertyName";
	
	/**
	 * unmarshal the sti_config* configuration file into java objects which
	 * contains all the configuration configurations
	 * 
	 * @return the collection of {@link Section}
	 */
	public static Section[] unmarshalDefaultConfig() {
		Section[] sections = null;
		FileNameFilter fileFilter;
		try {
			// File.listFiles returns files in no fixed order. Section order, and with it the
			// position-based xmlIds, can therefore differ between systems.
			File dir = new File(FileUtils.getResource(ConfigurationHelper.getDefaultConfigDirectory()));
			fileFilter = new FileNameFilter(ConfigurationConstants.STI_CONFIG_XML);
			File[] files = dir.listFiles(fileFilter);
			// When no file matches, a CONFIGURATION_FAILURE event is fired and null is returned.
			// Any error while reading or parsing is rethrown as EHRuntimeException.
			if (files != null && files.length > 0) {
				int fCount = files.length;

				for (int f = 0; f < fCount; f++) {

					// Use the unmarshal( Reader ) method
					try (FileReader reader = new FileReader(files[f])) {
						Configuration config = Configuration.unmarshal(reader);

						// Adds this file's top-level sections to those gathered from earlier files.
						sections = ArrayUtils.add(sections, config.getSection(),
								Section.class);
					}
				}
			} else {
				SystemEventsManager systemEventsManager = SystemEventsManager.getInstance();
				systemEventsManager.getListeners();
				systemEventsManager.fireEvent(new SystemEvent(
						ESystemEventType.CONFIGURATION_FAILURE.toString(),
						"No " + ConfigurationConstants.STI_CONFIG_XML + " configuration files found",
						"SystemEventsAlert", ManageConfigHelper.class, new Date()));
			}

		} catch (Exception exception) {
			throw new EHRuntimeException(exception);
		}
		return sections;
	}

	/**
	 * get configurations of a particular Module
	 * 
	 * @param sections
	 * @return Vector of property Hashtables
	 */
	public static Vector getModuleSpecificConfigurations(Section[] sections) {
		// Builds one Hashtable per section that has no nested sections. Sections with children are
		// skipped. Returns null for null input and an empty Vector for an empty array.
		Vector propertyVector = null;
		Hashtable properties = null;
		try {
			if (sections != null) {
				propertyVector = new Vector();
				for (int i = 0; i < sections.length; i++) {
					properties = new Hashtable<Object, Object>();
					Section[] sectionArrayList = getNestedSections(sections[i]);
					if (sectionArrayList == null) {

						StringBuffer propertyValue = new StringBuffer(BLANK);

						if (sections[i].getSectionCount() > 0) {
							for (int m = 0; m < sections[i].getSectionCount(); m++) {
								propertyValue.append(sections[i].getName()
										.toString());
							}
							properties.put(PROPERTY_VALUE, propertyValue);
							if (sections[i].getDisplayname() != null)
								properties.put(DISPLAY_NAME, sections[i]
										.getDisplayname());
							else
								properties.put(DISPLAY_NAME, sections[i]
										.getName().toString());

							if (sections[i].getDisplayname() != null
									&& sections[i].getName() != null)
								properties.put(PROPERTY_NAME, sections[i]
										.getName().toString());
							else
								properties.put(PROPERTY_NAME, sections[i]
										.getName().toString());

							if (sections[i].getDisplayname() != null)
								properties.put(IS_VISIBLE, sections[i]
										.getIsvisible());
							else
								properties.put(IS_VISIBLE, false);

							if (sections[i].getDisplayname() != null
									&& sections[i].getFieldType() != null) {

								properties.put(FIELD_TYPE, sections[i]
										.getFieldType());
							} else
								properties.put(FIELD_TYPE, BLANK);
							if (sections[i].getDisplayname() != null
									&& sections[i].getFieldType() != null) {

								properties.put(IS_PASSWORD_ENCRYPTED,
										sections[i].getIsPasswordEncrypted());
							} else
								properties.put(IS_PASSWORD_ENCRYPTED, false);

							propertyVector.add(properties);

						} else {
							// A null section value is appended as the text "null", not left empty.
							propertyValue.append(sections[i].getValue());
							properties.put(PROPERTY_VALUE, propertyValue
									.toString());
							// Display name falls back to the section name. PROPERTY_NAME is always
							// the section name, so a section with a null name throws
							// NullPointerException, which is rethrown as EHRuntimeException.
							if (sections[i].getDisplayname() != null)
								properties.put(DISPLAY_NAME, sections[i]
										.getDisplayname());
							else
								properties.put(DISPLAY_NAME, sections[i]
										.getName().toString());

							if (sections[i].getDisplayname() != null
									&& sections[i].getName() != null)
								properties.put(PROPERTY_NAME, sections[i]
										.getName().toString());
							else
								properties.put(PROPERTY_NAME, sections[i]
										.getName().toString());
							// Sections without a display name are stored as not visible.
							if (sections[i].getDisplayname() != null)
								properties.put(IS_VISIBLE, sections[i]
										.getIsvisible());
							else
								properties.put(IS_VISIBLE, false);

							// Without both a display name and a field type, FIELD_TYPE and
							// IS_PASSWORD_ENCRYPTED are absent, so callers read them as null.
							// Hashtable rejects null values, so they cannot simply be put as null.
							if (sections[i].getDisplayname() != null
									&& sections[i].getFieldType() != null) {

								properties.put(FIELD_TYPE, sections[i]
										.getFieldType());
							}

							if (sections[i].getDisplayname() != null
									&& sections[i].getFieldType() != null) {

								properties.put(IS_PASSWORD_ENCRYPTED,
										sections[i].getIsPasswordEncrypted());
							}

							propertyVector.add(properties);

						}

					}
				}
			}
		} catch (Exception exception) {
			throw new EHRuntimeException(exception);
		}
		return propertyVector;
	}

	/**
	 * get nested sections
	 * 
	 * @param section
	 * @return nested sections, or null if there are none
	 */
	private static Section[] getNestedSections(Section section) {
		// Returns null rather than an empty array. Callers treat null as "no nested sections".
		return section.getSection().length > 0 ? section.getSection() : null;
	}

	/**
	 * collect the values of nested sections into the given properties
	 * 
	 * @param section
	 * @param tuple
	 * @param properties
	 */
	private static void getNestedSectionsProperties(Section section,
			String tuple, Hashtable properties) {
		try {
			Enumeration enumeratedSection = null;
			if (section != null) {
				// Values are keyed by the leaf section name alone. Equal names at different depths
				// overwrite each other, and the last one read wins.
				tuple += section.getName() + NXT;
				enumeratedSection = section.enumerateSection();
			}

			if (enumeratedSection != null && properties != null) {
				String key = null;
				StringBuffer partialTuple = new StringBuffer();
				Section thrirdLevelNested = null;
				String value = null;
				Section childSection = null;
				while (enumeratedSection.hasMoreElements()) {
					childSection = (Section) enumeratedSection.nextElement();
					partialTuple.append(tuple).append(childSection.getName())
							.append(NXT);
					tuple = partialTuple.toString();
					key = childSection.getName();
					value = childSection.getValue();

					if (value != null) {
						properties.put(key, value);
					} else {
						Enumeration thirdLevelsections = childSection
								.enumerateSection();
						if (thirdLevelsections != null) {
							while (thirdLevelsections.hasMoreElements()) {
								thrirdLevelNested = (Section) thirdLevelsections
										.nextElement();
								partialTuple = new StringBuffer(BLANK);
								partialTuple.append(tuple).append(
										thrirdLevelNested.getName()).append(
										NXT);
								value = thrirdLevelNested.getValue();
								if (value != null) {
									properties.put(thrirdLevelNested.getName(),
											value);
								} else {
									getNestedSectionsProperties(
											thrirdLevelNested, partialTuple
													.toString(), properties);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException runTimeException) {
			throw new EHRuntimeException(runTimeException);
		}

	}
	
	/**
	 * Get the password to be saved. A new password coming from the UI is
	 * encrypted when it differs from the previously saved one and passwords
	 * are secured.
	 * 
	 * @param configType
	 *            - Configuration type to which the property belongs
	 * @param savedPassword
	 *            - Previously saved value the password is compared with
	 * @param password
	 *            - Password retrieved from UI
	 * @return - The password to be saved. It may contain empty string or
	 *         encrypted string or original to be stored based on the given
	 *         conditions
	 */
	public static String getPassword(String configType, String savedPassword, String password) {

		// Returns BLANK when the password is blank and the saved value is blank while passwords
		// are not secured.
		String encryptedPassword = BLANK;
		// Dealt with new password, encrypt and set it
		if (!BLANK.equals(password) && password != null
				&& !password.equalsIgnoreCase(savedPassword)
				&& SecurityDBUtils
						.isPasswordSecured()) {
			encryptedPassword = SecurityDBUtils
					.getEncryptedPassword(password);
		}

		// Dealt with old password
		else if (encryptedPassword != null
				&& (StringUtils.isNull(password)
						|| (StringUtils.isNull(savedPassword) && SecurityDBUtils
								.isPasswordSecured()))) {
			encryptedPassword = SecurityDBUtils
					.getEncryptedPassword(savedPassword);
		}

		// Handle non-secured password
		else if (!StringUtils.isNull(password)) {
			encryptedPassword = password;
		}
		
		return encryptedPassword;
	}
	
	
}
