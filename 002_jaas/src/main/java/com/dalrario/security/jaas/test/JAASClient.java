/*
 * Runs a JAAS login as a fixed test user, prints the principals it assigns, logs out, then fetches
 * all roles through a user manager. main sets the login configuration path, logs in, initializes
 * two configuration singletons and only then asks for roles. Any exception stops main and is
 * printed.
 */
package com.dalrario.security.jaas.test;

import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.jaas.AuthCallBackHandler;
import com.dalrario.security.jaas.BasePrincipal;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.security.Principal;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

public class JAASClient {
    public static void main(String [] args){
    try{
    		 // LoginContext reads its configuration from this property, so it must be set before
    		 // loginToLDAP builds the context.
    		 System.setProperty("java.security.auth.login.config", "C:\\Magma\\workspace\\com.dalrario.security.jaas\\src\\jaas.conf");
    		 loginToLDAP();
    		 
    		 // Retrieve all roles
    		 GenericConfigurationManager.getInstance().initialize();
    		 JAASAuthenticationTypeInitializer.getInstance().initialize();
    		 // The returned role list is not used here.
    		 getAllRoles();
	        
    		
    		
	    }catch(Exception e){
	        e.printStackTrace();
	    }
    }
    
    public static List getAllRoles() throws UserManagerException
    {
    	JAASUserManager jaasUM =  JAASUserManagerFactory.createInstance();
    	// initialize runs on each new manager before getAllRoles is asked of it.
    	jaasUM.initialize();
    	return jaasUM.getAllRoles();
    }
    
    public static void loginToLDAP() throws Exception{
        LoginContext lc = new LoginContext("STILogin",new AuthCallBackHandler("testuser1", "changeit"));
        //log in
        lc.login();
        //Retrieve reference to logged in subject and its assigned principals
        Subject subj = lc.getSubject();
        Set<Principal> p = subj.getPrincipals();
         
        System.out.println("Login assigned these principals: ");
         
        Iterator iter = p.iterator();
        while (iter.hasNext()) {
            // The cast expects every principal to be a BasePrincipal; any other type throws
            // ClassCastException, which main catches.
            BasePrincipal bp = (BasePrincipal) iter.next();
            System.out.println("\t" + bp.getName());
        }
         
        //Logout context... throws an exception if there is any failure
        lc.logout();
    }
    
    public static void getUserDetails() throws Exception
    {
    	JAASUserManager jaasUM =  JAASUserManagerFactory.createInstance();
    	// The manager is not initialized before validation, unlike in getAllRoles.
    	jaasUM.validateUser("testuser1", "changeit");
    	
    }
}
