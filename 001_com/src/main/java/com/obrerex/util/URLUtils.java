package com.obrerex.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * <b>Description:</b>
 * URL helpers: form encoding/decoding and protocol detection.
 */
public final class URLUtils {

	/**
	 * A scheme followed by "://", e.g. "http://" or "https://".
	 */
	private static final Pattern PROTOCOL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://");

	private URLUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Character set of the given name, the default character set for a null or blank name.
	 * @param encoding
	 * @return
	 * Charset
	 */
	private static Charset getCharset(String encoding) {
		return StringUtils.isNull(encoding) ? Charset.defaultCharset() : Charset.forName(encoding.trim());
	}

	/**
	 * <b>Description:</b>
	 * URL-decodes the text ("a+b%21" gives "a b!").
	 * @param s
	 * @param encoding may be null for the default character set
	 * @return
	 * String, null for null text
	 */
	public static String decode(String s, String encoding) {
		return s == null ? null : URLDecoder.decode(s, getCharset(encoding));
	}

	/**
	 * <b>Description:</b>
	 * URL-encodes the text ("a b!" gives "a+b%21").
	 * @param s
	 * @param encoding may be null for the default character set
	 * @return
	 * String, null for null text
	 */
	public static String encode(String s, String encoding) {
		return s == null ? null : URLEncoder.encode(s, getCharset(encoding));
	}

	/**
	 * <b>Description:</b>
	 * True when the URL starts with a protocol such as "http://" or "https://"; false for a
	 * local module URL.
	 * @param url
	 * @return
	 * boolean
	 */
	public static boolean startsWithProtocol(String url) {
		return url != null && PROTOCOL.matcher(url.trim()).find();
	}
}
