package com.dalrario.config.scheduler;

import java.io.Serializable;

/**
 * The Class Parameters.
 * Holds the parameters handed to a scheduled job.
 */
public class Parameters implements Serializable {

	private static final long serialVersionUID = -5383391186683346025L;
}
