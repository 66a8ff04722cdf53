package com.dalrario.magma.dbadmin;

/**
 * Hooks run before and after each create, read, update and delete. Each takes the bean and returns
 * a ModelMaintenanceBean.
 */
public interface IModelMaintenance {

	public abstract ModelMaintenanceBean beforeCreate(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean beforeRead(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean beforeUpdate(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean beforeDelete(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean afterCreate(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean afterRead(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean afterUpdate(ModelMaintenanceBean objPersonBean);

	public abstract ModelMaintenanceBean afterDelete(ModelMaintenanceBean objPersonBean);
}
