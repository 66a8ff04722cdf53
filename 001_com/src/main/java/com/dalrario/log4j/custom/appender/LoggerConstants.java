/*
 * Holds shared string constants. Severity, date and message are the keys DBAppender matches,
 * ignoring case, in formatted log text. The others are mail session property names, each paired
 * with a value constant.
 */
package com.dalrario.log4j.custom.appender;

public interface LoggerConstants {
	public static final String SEVERITY = "severity";
	public static final String DATE = "date";
	public static final String MESSAGE = "message";
	/**
	 * Pairs: protocol with smtp, port and socket-factory port with 25, auth with true, and
	 * socket-factory fallback and quitwait with false.
	 */
	public static final String LOG_EMAIL_PROTOCOL = "mail.transport.protocol";
	public static final String LOG_EMAIL_PROTOCOL_SMPT = "smtp";
	public static final String LOG_EMAIL_HOST = "mail.host";
	public static final String LOG_EMAIL_SMTP_AUTH = "mail.smtp.auth";
	public static final String LOG_EMAIL_SMTP_PORT = "mail.smtp.port";
	public static final String LOG_EMAIL_PROTOCOL_SMPT_PORT = "25";
	public static final String LOG_EMAIL_SMTP_SOCKET_FACTORY_PORT = "mail.smtp.socketFactory.port";
	public static final String LOG_EMAIL_SMTP_SOCKET_FACTORY_FALLBACK = "mail.smtp.socketFactory.fallback";
	public static final String LOG_EMAIL_SMPT_QUITWAIT = "mail.smtp.quitwait";
	public static final String LOG_EMAIL_SMTP_SOCKET_FACTORY_PORT_VALUE = "25";
	public static final String LOG_EMAIL_SMTP_SOCKET_FACTORY_FALLBACK_VALUE = "false";
	public static final String LOG_EMAIL_SMPT_QUITWAIT_VALUE = "false";
	public static final String LOG_EMAIL_SMTP_AUTH_VALUE = "true";
}
