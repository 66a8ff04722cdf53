/*
 * Declares a task run with job Parameters that returns a boolean outcome.
 */
package com.dalrario.magma.job;

import com.dalrario.config.scheduler.Parameters;

public interface CustomJobTask {
	public boolean executeCustomTask(Parameters objParams);
}
