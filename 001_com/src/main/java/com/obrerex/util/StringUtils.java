package com.obrerex.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>Description:</b>
 * String helpers: blank checks, lenient number and boolean parsing, splitting on literal
 * delimiters and character set re-encoding.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * <b>Description:</b>
	 * True for null and for a String that is empty after trim. Any other object is not null.
	 * @param o
	 * @return
	 * boolean
	 */
	public static boolean isNull(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).trim().length() == 0;
		}
		return false;
	}

	/**
	 * <b>Description:</b>
	 * True when the text is "true" ignoring case and surrounding blanks; false otherwise.
	 * @param s
	 * @return
	 * boolean
	 */
	public static boolean getBoolean(String s) {
		return s != null && "true".equalsIgnoreCase(s.trim());
	}

	/**
	 * <b>Description:</b>
	 * Parsed int; 0 for null or non-numeric text.
	 * @param s
	 * @return
	 * int
	 */
	public static int getInt(String s) {
		if (isNull(s)) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * <b>Description:</b>
	 * Parsed long; 0 for null or non-numeric text.
	 * @param s
	 * @return
	 * long
	 */
	public static long getLong(String s) {
		Long value = getLongObject(s);
		return value == null ? 0L : value.longValue();
	}

	/**
	 * <b>Description:</b>
	 * Parsed Long; null for null, blank or non-numeric text.
	 * @param s
	 * @return
	 * Long
	 */
	public static Long getLongObject(String s) {
		if (isNull(s)) {
			return null;
		}
		try {
			return Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * <b>Description:</b>
	 * Splits the text on every occurrence of the literal delimiter and returns the non-empty
	 * tokens, e.g. "a#b##c" with "#" gives {"a","b","c"}. An empty or null delimiter gives the
	 * whole text as the single token.
	 * @param s
	 * @param delimiter
	 * @return
	 * String[], null for null text
	 */
	public static String[] split(String s, String delimiter) {
		if (s == null) {
			return null;
		}
		List<String> tokens = new ArrayList<String>();
		if (delimiter == null || delimiter.length() == 0) {
			if (s.length() > 0) {
				tokens.add(s);
			}
			return tokens.toArray(new String[tokens.size()]);
		}
		int start = 0;
		int idx;
		while ((idx = s.indexOf(delimiter, start)) != -1) {
			if (idx > start) {
				tokens.add(s.substring(start, idx));
			}
			start = idx + delimiter.length();
		}
		if (start < s.length()) {
			tokens.add(s.substring(start));
		}
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * <b>Description:</b>
	 * Same as {@link #split(String, String)} with a single character delimiter.
	 * @param s
	 * @param delimiter
	 * @return
	 * String[], null for null text
	 */
	public static String[] split(String s, char delimiter) {
		return split(s, String.valueOf(delimiter));
	}

	/**
	 * <b>Description:</b>
	 * Re-encodes a value read as ISO-8859-1 (the servlet default) into the given character set.
	 * The value is returned unchanged when it or the character set is null or unsupported.
	 * @param value
	 * @param charset
	 * @return
	 * String
	 */
	public static String getEncodedString(String value, String charset) {
		if (value == null || isNull(charset)) {
			return value;
		}
		try {
			return new String(value.getBytes("ISO-8859-1"), charset.trim());
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
