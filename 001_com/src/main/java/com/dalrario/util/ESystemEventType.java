package com.dalrario.util;

/**
 * <b>Description:</b>
 * Types of system events; the name is used as the event type text.
 */
public enum ESystemEventType {
	CONFIGURATION_FAILURE,
	MQ_ERROR,
	EMAIL_FAILURE
}
