/*
 * Runs JAASClient.main against the in-memory directory and checks its printed principals and
 * roles. The test captures System.out and System.err, and puts them back and stops the server in a
 * finally block even if main throws.
 */
package com.dalrario.security.jaas.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.jaas.DirectoryTestSupport;
import com.dalrario.security.jaas.ldap.JAASLoginLDAPModule;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JAASClientTest {

	@Test
	void mainPrintsPrincipalsAndListsRoles(@TempDir Path dir) throws Exception {
		InMemoryDirectoryServer server = DirectoryTestSupport.startDirectory();
		// JAAS reads its login configuration once per JVM, so main's own path is not read here.
		DirectoryTestSupport.configureLoginModule(JAASLoginLDAPModule.class, dir);
		// configureLoginModule sets no JAAS type, so the type is still null here; the last
		// assertion shows that main sets it.
		assertNull(JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType());
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Auto-flush makes all output reach the buffers before they are read.
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(errors, true));
		try {
			JAASClient.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
			server.shutDown(true);
		}
		// testuser1 is found under the second user search base, ou=staff
		assertTrue(printed.toString().contains("\tTest User1"), printed.toString());
		// Support is one of the listed roles.
		assertTrue(printed.toString().contains("\tSupport"), printed.toString());
		// The captured error output must not mention any exception.
		assertFalse(errors.toString().contains("Exception"), errors.toString());
		assertEquals("LDAP", JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType());
	}
}
