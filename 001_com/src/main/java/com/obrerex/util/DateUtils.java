package com.obrerex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * <b>Description:</b>
 * Date helpers.
 */
public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Parses the text with the given format.
	 * @param value
	 * @param format
	 * @return
	 * Date, null when the text is null or does not parse
	 */
	public static Date getDate(String value, DateFormat format) {
		if (value == null || format == null) {
			return null;
		}
		try {
			return format.parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * <b>Description:</b>
	 * The current date and time.
	 * @return
	 * Date
	 */
	public static Date getCurrentDate() {
		return new Date();
	}
}
