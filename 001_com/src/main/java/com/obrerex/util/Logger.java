package com.obrerex.util;

/**
 * <b>Description:</b>
 * Static logging facade over log4j. Every call names the class it logs for, and the messages go
 * to the log4j logger of that class.
 */
public final class Logger {

	private Logger() {
	}

	/**
	 * <b>Description:</b>
	 * log4j logger of the given class, the root logger for a null class.
	 * @param c
	 * @return
	 * org.apache.log4j.Logger
	 */
	private static org.apache.log4j.Logger getLogger(Class<?> c) {
		return c == null ? org.apache.log4j.Logger.getRootLogger() : org.apache.log4j.Logger.getLogger(c);
	}

	public static boolean isDebugEnabled(Class<?> c) {
		return getLogger(c).isDebugEnabled();
	}

	public static boolean isInfoEnabled(Class<?> c) {
		return getLogger(c).isInfoEnabled();
	}

	public static void debug(String msg, Class<?> c) {
		getLogger(c).debug(msg);
	}

	public static void info(String msg, Class<?> c) {
		getLogger(c).info(msg);
	}

	public static void warn(String msg, Class<?> c) {
		getLogger(c).warn(msg);
	}

	public static void error(String msg, Class<?> c) {
		getLogger(c).error(msg);
	}

	public static void error(String msg, Class<?> c, Throwable t) {
		getLogger(c).error(msg, t);
	}

	public static void fatal(String msg, Class<?> c, Throwable t) {
		getLogger(c).fatal(msg, t);
	}
}
