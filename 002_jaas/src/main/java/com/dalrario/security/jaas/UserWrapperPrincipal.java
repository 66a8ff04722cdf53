/*
 * Principal pairing a required name with an arbitrary attached value.
 */
package com.dalrario.security.jaas;

public class UserWrapperPrincipal extends BasePrincipal {
   private Object property = null;
   private static final String NAME_CANNOT_BE_NULL = "Name cannot be null";

   /**
    * Rejecting a null name keeps the inherited name-based hashCode and this equals from failing.
    */
   public UserWrapperPrincipal(String name, Object property) {
       if (name == null)
           throw new IllegalArgumentException(NAME_CANNOT_BE_NULL);
       this.name = name;
       this.property = property;
   }
   public Object getProperty(){
	   return this.property;
   }
   /**
    * Equality looks only at the name, so principals with equal names but different properties are
    * equal, consistent with the name-based hashCode.
    */
   public boolean equals(Object another){
       if (another == null)
           return false;
       if (!(another instanceof UserWrapperPrincipal))
           return false;
	   UserWrapperPrincipal anotherPrincipal = (UserWrapperPrincipal)another;
       return name.equals(anotherPrincipal.getName());
   }
   public int hashCode(){
	   return super.hashCode();
   }   
}
