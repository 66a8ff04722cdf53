package com.dalrario.util;

import java.util.Date;

/**
 * <b>Description:</b>
 * System event: its type (an {@link ESystemEventType} name), message, alert name, source class
 * and time.
 */
public class SystemEvent {

	private final String eventType;

	private final String message;

	private final String alertName;

	private final Class<?> source;

	private final Date time;

	public SystemEvent(String eventType, String message, String alertName, Class<?> source, Date time) {
		this.eventType = eventType;
		this.message = message;
		this.alertName = alertName;
		this.source = source;
		this.time = time;
	}

	public String getEventType() {
		return eventType;
	}

	public String getMessage() {
		return message;
	}

	public String getAlertName() {
		return alertName;
	}

	public Class<?> getSource() {
		return source;
	}

	public Date getTime() {
		return time;
	}
}
