/*
 * Gives job listeners defaults: setParameters keeps the Parameters in a field subclasses can read,
 * and pause and resume do nothing.
 */
package com.dalrario.magma.job;

import com.dalrario.config.scheduler.Parameters;

import java.io.Serializable;

public class BaseJobListener implements IJobListener, Serializable {
	protected Parameters parameters;
	private static final long serialVersionUID = -5611808783850816443L;

	@Override
	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}

	@Override
	public void jobPause() {

	}

	@Override
	public void jobResume() {

	}

}
