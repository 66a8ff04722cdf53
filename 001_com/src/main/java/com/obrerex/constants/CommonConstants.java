package com.obrerex.constants;

/**
 * <b>Description:</b>
 * Constants shared across the application.
 */
public interface CommonConstants {

	/**
	 * Default language code.
	 */
	String LOCALE_EN = "en";
}
