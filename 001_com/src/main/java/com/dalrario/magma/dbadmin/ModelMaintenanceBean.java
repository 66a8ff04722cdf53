package com.dalrario.magma.dbadmin;

/**
 * The Class ModelMaintenanceBean.
 * Carries the data of a model through the before and after hooks of IModelMaintenance.
 */
public class ModelMaintenanceBean {
}
