/*
 * Converts an authenticated JAAS Subject into a UserBean. It walks the subject's principals once.
 * Attribute principals are copied into bean fields according to their name key. Group ids are
 * collected from role names, resolved through the security database, and from userGroupId values.
 * After the walk, configuration decides the group list: with an LDAP data source that does not
 * authorize in LDAP, groups are reloaded from the database by unique id; otherwise the collected
 * ids are used.
 */
package com.dalrario.security.jaas;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.UserBean;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

public class JAASToSTASTransformer {

	/**
	 * Builds a UserBean from the subject's principals. Role principals and userGroupId entries
	 * both add group ids, and only positive ids are kept. A subject without principals gives null.
	 */
	public static UserBean transformJAASUserToSTIUser(Subject jaasSubject) {
		UserBean userBean = null;		
		if (jaasSubject != null) {
			Set<Principal> principals = jaasSubject.getPrincipals();
			if (principals != null && !principals.isEmpty()) {				
				Iterator<Principal> iterator = principals.iterator();
				int groupId = -1;
				String name = null;
				String value = null;	
				List<Long> userGrps = new ArrayList<Long>();
				while (iterator.hasNext()) {
					Principal principal = iterator.next();
					// Created lazily on the first principal; because the set is non-empty here,
					// the bean always exists by the time groups are set below.
					if (userBean == null)
						userBean = new UserBean();					
					if (principal instanceof Role) {
						// groupId is shared by both group branches and is overwritten on each use, so
						// every principal checks its own value.
						groupId = getGroupId(((Role) principal).getRole());
						if(groupId > 0) userGrps.add(Long.valueOf(groupId));
					} else if (principal instanceof UserPrincipal) {
						UserPrincipal userPrincipal = (UserPrincipal) principal;
						if(userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_FIRST_NAME) {
							userBean.setFirstName(userPrincipal.getProperty());
						} else if (userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_LAST_NAME) {
							userBean.setLastName(userPrincipal.getProperty());
						} else if (userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_ID) {
							// Integer.parseInt throws NumberFormatException for a non-numeric or
							// null userId value, and that exception leaves this method.
							userBean.setUserId(Integer.parseInt(userPrincipal.getProperty()));
						} else if (userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_MEMBER_OF) {
							// member-of entries are not mapped to the bean
						} else if (userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_PHONE_NUMBER) {
							userBean.setPhoneNumber(userPrincipal.getProperty());
						} else if(userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_GROUP_ID){
							groupId = StringUtils.getInt(userPrincipal.getProperty());
							if(groupId > 0) userGrps.add(Long.valueOf(groupId));
						} else if(userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_UNIQUE_NAME){
							userBean.setUserUniqueId(userPrincipal.getProperty());							
						} else if(userPrincipal.getName() == IJAASDefaultConstants.JAAS_USER_EMAIL_ID){
							userBean.setEmail(userPrincipal.getProperty());							
						}
					}
				}
				if(AdminConfigUtils.isLDAPDatasource() && !AdminConfigUtils.isAuthorizeInLDAP()){
					// In this mode the collected ids are ignored and groups come only from the
					// database lookup keyed by the unique id gathered above; if no user is found,
					// groups become null.
					userBean.setGroups(getUserGroup(userBean.getUserUniqueId()));	
				}else {
					userBean.setGroups(userGrps);	
				}
					
			}			
		}
		return userBean;
	}

	/**
	 * Blank or null names skip the database and return -1, which the caller's positive check then
	 * drops.
	 */
	public static int getGroupId(String grpName) {
		return (grpName != null && grpName.trim().length() > 0) ? SecurityDBUtils.getGroupId(grpName) : -1;
	}

	/**
	 * Resolves the unique id to a numeric user id first; an unknown id yields null rather than an
	 * empty list.
	 */
	public static List<Long> getUserGroup(String userUniqueId){
		Long userId = SecurityDBUtils.getUserID(userUniqueId);
		return userId != null ? SecurityDBUtils.getUserGroup(userId.intValue()) : null;
	}
}
