package com.dalrario.alerts.config;

import java.io.Serializable;

/**
 * The Class Node.
 * Root of the parameter tree of an alert mode, unmarshalled from AlertModeMap.modeParameters.
 */
public class Node implements Serializable {

	private static final long serialVersionUID = 6129054360817237705L;
}
