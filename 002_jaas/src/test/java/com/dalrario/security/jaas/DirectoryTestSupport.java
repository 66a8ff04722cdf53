package com.dalrario.security.jaas;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.security.model.Group;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.admin.LDAPConfigUtils;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the directory of stubs/ldap/directory.ldif in UnboundID's in-memory server (no schema)
 * on localhost at the port of ldap_config.xml, and points the JAAS type and login configuration
 * at one login module.
 */
public final class DirectoryTestSupport {

	private DirectoryTestSupport() {
	}

	public static InMemoryDirectoryServer startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=local");
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getLoopbackAddress(), new URI(LDAPConfigUtils.getProviderUrl()).getPort(), null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, new File(System.getProperty("basedir", "."), "../stubs/ldap/directory.ldif"));
		server.startListening();
		return server;
	}

	/** configureLoginModule, then the JAAS type from the stored setting. */
	public static void useLoginModule(Class<?> module, Path dir) throws Exception {
		configureLoginModule(module, dir);
		JAASAuthenticationTypeInitializer.getInstance().initialize();
	}

	/**
	 * Writes a jaas.conf whose STILogin entry names the module, stores its path as the admin
	 * setting JAASConfigFilePath and (re)loads the JAAS login configuration from it.
	 */
	public static void configureLoginModule(Class<?> module, Path dir) throws Exception {
		Path conf = Files.writeString(dir.resolve(module.getSimpleName() + ".conf"),
				"STILogin {\n\t" + module.getName() + " required;\n};\n");
		GenericConfigurationManager manager = GenericConfigurationManager.getInstance();
		if (!manager.hasLoadedConfigurations()) {
			manager.initialize();
		}
		Configuration admin = new Configuration();
		admin.setXmlName("admin");
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(((Configuration) admin.retrieve().get(0)).getXmlId());
		details.setPropertyName(JAASAuthenticationTypeInitializer.JAAS_CONFIG_FILE_PATH);
		details = (ConfigurationDetails) details.retrieve().get(0);
		details.setPropertyValue(conf.toString());
		details.updateData();
		manager.refresh("admin");
		System.setProperty(JAASAuthenticationTypeInitializer.JAAS_SYSTEM_SECURITY_AUTH_LOGIN_PROPERTY, conf.toString());
		javax.security.auth.login.Configuration.getConfiguration().refresh();
	}

	/** Sets a value of the loaded ldap_config.xml, which is read from its cache. */
	public static void setLdapConfig(String section, String value) {
		ConfigurationHelper.getFirstConfigurationNode(ConfigurationHelper.getDefaultConfigDirectory(),
				"ldap_config.xml", section).getChild("value").setText(value);
	}

	public static Long group(String name) {
		Group group = new Group();
		group.setName(name);
		group.insertData();
		return group.getId();
	}
}
