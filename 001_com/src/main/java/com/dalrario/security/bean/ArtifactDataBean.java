package com.dalrario.security.bean;

import java.io.Serializable;

/**
 * The Class ArtifactDataBean.
 * Artifact data held by a UserBean.
 */
public class ArtifactDataBean implements Serializable {

	private static final long serialVersionUID = 2741290873401637752L;
}
