package com.dalrario.example;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.obrerex.util.FileUtils;

/**
 * Starts the library as a host does (configuration, then the JAAS type from the jaas.conf shipped
 * with this example), creates the user jdoe (password secret) in the group staff and validates the
 * login given on the command line.
 */
public class DBLoginExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.out.println("Usage: DBLoginExample <login> <password>");
			return;
		}
		// Start-up: store and cache the configuration, point JAASConfigFilePath of the admin
		// configuration at the jaas.conf of the database module, then read the JAAS type.
		GenericConfigurationManager.getInstance().initialize();
		Configuration admin = new Configuration();
		admin.setXmlName("admin");
		ConfigurationDetails path = new ConfigurationDetails();
		path.setXmlId(((Configuration) admin.retrieve().get(0)).getXmlId());
		path.setPropertyName(JAASAuthenticationTypeInitializer.JAAS_CONFIG_FILE_PATH);
		path = (ConfigurationDetails) path.retrieve().get(0);
		path.setPropertyValue(FileUtils.getResource("jaas.conf"));
		path.updateData();
		GenericConfigurationManager.getInstance().refresh("admin");
		JAASAuthenticationTypeInitializer.getInstance().initialize();

		// The job: a user in a group, then the login.
		User user = new User();
		user.setLoginId("jdoe");
		user.setPassword(SecurityDBUtils.getEncryptedPassword("secret"));
		user.setFirstName("John");
		user.setLastName("Doe");
		user.insertData();
		UserGroup member = new UserGroup();
		member.setUserId(user.getId());
		member.setGroupId((long) SecurityDBUtils.addGroup("staff", 1));
		member.insertData();

		try {
			UserBean bean = JAASUserManagerFactory.createInstance().validateUser(args[0], args[1]).getUserBean();
			System.out.println("Login of " + args[0] + " (JAAS type "
					+ JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType() + "): "
					+ bean.getFirstName() + " " + bean.getLastName() + ", group ids " + bean.getGroups());
		} catch (UserManagerException e) {
			System.out.println("Login of " + args[0] + " failed:" + e.getMessage());
		}
	}
}
