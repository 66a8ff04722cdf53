/*
 * Declares a job listener that is given Parameters and told of pauses and resumes.
 */
package com.dalrario.magma.job;

import com.dalrario.config.scheduler.Parameters;

public interface IJobListener {
	public void setParameters(Parameters objParameters);

	public void jobPause();

	public void jobResume();
}
