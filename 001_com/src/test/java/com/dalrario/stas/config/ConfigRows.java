package com.dalrario.stas.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;

import java.util.List;

/**
 * Test support: finds the stored rows of a configuration type and changes a value the way an
 * administrator does (update the row, then refresh the cached type).
 */
public final class ConfigRows {

	private ConfigRows() {
	}

	/** The xmlId of the stored configuration type. */
	public static Long xmlId(String type) {
		Configuration configuration = new Configuration();
		configuration.setXmlName(type);
		return ((Configuration) configuration.retrieve().get(0)).getXmlId();
	}

	/** The first stored row of the property, or null. */
	public static ConfigurationDetails row(String type, String name) {
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(xmlId(type));
		details.setPropertyName(name);
		List rows = details.retrieve();
		return rows.isEmpty() ? null : (ConfigurationDetails) rows.get(0);
	}

	/** Stores the value (a new common row when there is none) without refreshing the cache. */
	public static void store(String type, String name, String value) {
		ConfigurationDetails details = row(type, name);
		if (details == null) {
			details = new ConfigurationDetails();
			details.setXmlId(xmlId(type));
			details.setPropertyName(name);
			details.setPropertyValue(value);
			assertTrue(details.insertData());
		} else {
			details.setPropertyValue(value);
			assertTrue(details.updateData());
		}
	}

	/** Stores the value and refreshes the cached type. */
	public static void set(String type, String name, String value) {
		store(type, name, value);
		GenericConfigurationManager.getInstance().refresh(type);
	}
}
