/*
 * Contract each user-store back end implements: set-up, password change, user and role
 * maintenance, listings, credential checks and attribute searches. JAASUserManagerFactory picks
 * the implementation from the configured authentication type. Failures are reported as
 * UserManagerException, except in searchUsers, which declares no checked exception.
 */
package com.dalrario.security.jaas;

import com.dalrario.db.security.model.User;
import com.dalrario.security.bean.JAASUser;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface JAASUserManager {

    void initialize() throws UserManagerException;

    boolean changePassword(String username, String oldPassword, String newPassword) throws UserManagerException;

    boolean addUser(String username, String password) throws UserManagerException;

    boolean addUser(String username, String password, List info) throws UserManagerException;

    boolean modifyUser(String username, List info) throws UserManagerException;

    boolean removeUser(String username) throws UserManagerException;

    boolean addRole(String role, List usernames) throws UserManagerException;

    boolean modifyRole(String role, List usernames) throws UserManagerException;

    boolean removeRole(String role) throws UserManagerException;

    List getAllRoles() throws UserManagerException;

    List getAllRoles(String userUniqueId) throws UserManagerException;

    List getAllUsersForRole(String role) throws UserManagerException;

    List getAllUsers() throws UserManagerException;

    JAASUser validateUser(String username, String password) throws UserManagerException;    

    /**
     * Second way to authenticate, by a single access code instead of name and password; it may
     * also throw IOException.
     */
    JAASUser validateUser(String accessCode) throws UserManagerException,IOException;

    /**
     * Looks a user up by the string unique id, while getUserCredentials below takes the numeric
     * id.
     */
    JAASUser getAuthenticatedUserCredentials(String uniqueUserId) throws UserManagerException;

    JAASUser getUserCredentials(Long userId) throws UserManagerException;
    
    List<JAASUser> getUsersCredentials(List<Object> userIds) throws UserManagerException;

	List<User> searchUsers(Map<String,List<String>> attributesMap);
	
	List<JAASUser> getAllUsersForGroup(Long groupId) throws UserManagerException;
}
