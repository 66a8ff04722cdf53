/*
 * Declares hooks that run before and after each create, read, update and delete of a model. Each
 * hook takes a ModelMaintenanceBean and returns one, so an implementation can hand back the same
 * bean or another.
 */
package com.dalrario.magma.dbadmin;

public interface IModelMaintenance {

	public abstract ModelMaintenanceBean beforeCreate(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean beforeRead(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean beforeUpdate(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean beforeDelete(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean afterCreate(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean afterRead(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean afterUpdate(ModelMaintenanceBean modelBean);

	public abstract ModelMaintenanceBean afterDelete(ModelMaintenanceBean modelBean);
}
