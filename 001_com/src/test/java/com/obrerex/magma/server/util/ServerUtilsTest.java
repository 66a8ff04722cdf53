/*
 * Tests the static helpers of ServerUtils: base URLs set by initializeBaseUrls, request parameter
 * maps, URL and query-string building, jsessionid embedding, language and encoding from the
 * session user, user ids by JAAS login type, cluster checks against ServerEnvMaster rows and
 * timing logs. Settings live in the H2 database loaded by GenericConfigurationManager, and
 * setAdmin updates one admin row and refreshes that section so the next getter sees it.
 * ServerUtils keeps state between calls, such as the base URLs and the HTTPS flag. Rows and
 * settings written by one test are never undone, so tests share that state.
 */
package com.obrerex.magma.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.log4j.Level;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * The Class ServerUtilsTest.
 * Servlet requests come from spring-test's mocks, settings from the in-memory H2 database.
 */
class ServerUtilsTest {

	/**
	 * Static temp folder shared by all tests; it holds the servlet context's local path and the
	 * jaas.conf.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void configure() {
		GenericConfigurationManager.getInstance().initialize();
	}

	/**
	 * Finds the admin Configuration, then its detail row by property name through example-based
	 * retrieve, stores the value and refreshes the admin section; get(0) fails if either row is
	 * absent.
	 */
	private static void setAdmin(String propertyName, String value) {
		Configuration configuration = new Configuration();
		configuration.setXmlName("admin");
		ConfigurationDetails example = new ConfigurationDetails();
		example.setXmlId(((Configuration) configuration.retrieve().get(0)).getXmlId());
		example.setPropertyName(propertyName);
		ConfigurationDetails details = (ConfigurationDetails) example.retrieve().get(0);
		details.setPropertyValue(value);
		assertTrue(details.updateData());
		GenericConfigurationManager.getInstance().refresh("admin");
	}

	/**
	 * Builds a GET for /magma/page.jsp under context /magma with query x=1 on the mock's default
	 * host, localhost.
	 */
	private static MockHttpServletRequest request(String scheme, int port) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/magma/page.jsp");
		request.setScheme(scheme);
		request.setServerPort(port);
		request.setContextPath("/magma");
		request.setQueryString("x=1");
		return request;
	}

	private static UserBean user(String languageCd, String charSet) {
		UserBean user = new UserBean();
		user.setLanguageCd(languageCd);
		user.setLanguageCharSet(charSet);
		return user;
	}

	/**
	 * Inserts a ServerEnvMaster row and returns it with the id it holds after insertion, which
	 * later assertions compare.
	 */
	private static ServerEnvMaster server(String ip, String port) {
		ServerEnvMaster server = new ServerEnvMaster();
		server.setServerIP(ip);
		server.setServerPort(port);
		assertTrue(server.insertData());
		return server;
	}

	@Test
	void baseUrlsAfterInitialization() {
		// Before initializeBaseUrls runs, each base URL getter throws EHRuntimeException.
		assertThrows(EHRuntimeException.class, ServerUtils::getServerBaseUrl);
		assertThrows(EHRuntimeException.class, ServerUtils::getServerRootUrl);
		assertThrows(EHRuntimeException.class, ServerUtils::getServerPort);
		assertThrows(EHRuntimeException.class, () -> ServerUtils.getImageUrl(null));

		// The request's scheme, host, port and context path form the base URL, and the context's
		// base folder becomes the local path.
		ServerUtils.initializeBaseUrls(request("https", 8443), new MockServletContext("file:" + dir, null));
		assertEquals("https://localhost:8443/magma/", ServerUtils.getServerBaseUrl());
		assertEquals("https://localhost:8443", ServerUtils.getServerRootUrl());
		assertEquals(8443, ServerUtils.getServerPort());
		assertEquals("https://localhost:8443/magma/serverresources/", ServerUtils.getServerResourcesUrl());
		// Parameter values are URL-encoded, so a space becomes '+'.
		assertEquals("https://localhost:8443/magma/noContentServlet/MediaStreamer?id=a+b",
				ServerUtils.getImageUrl(new String[][] {{"id", "a b"}}));
		assertEquals(dir.toFile().getAbsolutePath(), ServerUtils.getLocalPath());
		assertTrue(ServerUtils.isHttpsEnabled());

		// Any request inspected later sets the flag.
		assertEquals("http://localhost", ServerUtils.getServerRootUrl(request("http", 80)));
		// After an http request is inspected the flag is false, so it follows the latest request,
		// not initialization.
		assertFalse(ServerUtils.isHttpsEnabled());
	}

	@Test
	void requestParameters() {
		MockHttpServletRequest request = request("http", 8080);
		request.setQueryString("b=2&temprandomvalue=9&c=3&a=1&b=5&=z&d");
		request.addParameter("a", "1");
		request.addParameter("b", "2", "5");
		request.addParameter("temprandomvalue", "9");
		request.addParameter("e", "caf\u00c3\u00a9");
		request.setSession(new MockHttpSession(null, "S1"));

		// Walks the query string in order, keeping only keys that are request parameters (c and d
		// are not) with their first value, b=2 despite a later b=5. The empty key and
		// temprandomvalue are skipped, and jsessionid is appended from the session's id.
		Map<String, String> map = ServerUtils.getRequestParameters(request);
		assertEquals("{b=2, a=1, jsessionid=S1}", map.toString());
		// A requested session id takes the place of the session's own.
		request.setRequestedSessionId("R1");
		// Query keys keep their places, the other parameters follow, the reserved one included.
		assertEquals("{b=2, a=1, jsessionid=R1, temprandomvalue=9, e=caf\u00c3\u00a9}", ServerUtils.getAllRequestParameters(request).toString());

		// With a UTF-8 user in the session, parameter values are reread in that charset, so the
		// two-character form becomes the single accented character.
		request.getSession().setAttribute("stiUser", user("fr", "UTF-8"));
		assertEquals("caf\u00e9", ServerUtils.getAllRequestParameters(request).get("e"));
	}

	@Test
	void requestUrls() {
		MockHttpServletRequest request = request("http", 8080);
		String[][] params = {{"a", "\u00e9"}, {"b", null}};
		// The request form keeps the context path and query but drops the page, while the complete
		// form keeps the page.
		assertEquals("http://localhost:8080/magma/?x=1", ServerUtils.getRequestUrl(request));
		assertEquals("http://localhost:8080/magma/page.jsp?x=1", ServerUtils.getCompleteRequestUrl(request));
		// Given parameters, the page URL is rebuilt from them instead of the original query; null
		// values are skipped and values encoded in the charset given, so é is two bytes in UTF-8
		// and one in ISO-8859-1.
		assertEquals("http://localhost:8080/magma/page.jsp?a=%C3%A9", ServerUtils.getRequestUrl(request, params, "UTF-8"));
		// The true flag keeps null values, written as the text null.
		assertEquals("http://localhost:8080/magma/page.jsp?a=%E9&b=null",
				ServerUtils.getRequestUrl(request, params, true, "ISO-8859-1"));
		// When every parameter is null, no query is added, not even '?'.
		assertEquals("http://localhost:8080/magma/page.jsp", ServerUtils.getRequestUrl(request, new String[][] {{"b", null}}));
	}

	@Test
	void queryStrings() {
		String[][] params = {{"JSessionId", "S"}, {"a", "1 2"}, {"b", null}, {"c", "3"}};
		// jsessionid is dropped whatever its case (JSessionId here) and nulls are skipped, and the
		// string starts with '?'.
		assertEquals("?a=1+2&c=3", ServerUtils.getQueryString(params));
		assertEquals("?a=1+2&b=null&c=3", ServerUtils.getQueryString(params, true));
		// With the boolean first, the string starts with '&' to append to an existing query.
		assertEquals("&a=1+2&c=3", ServerUtils.getQueryString(true, params));

		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("z", "\u00e9");
		map.put("jsessionid", "S");
		map.put("blank", " ");
		map.put("n", Integer.valueOf(5));
		// Map form: jsessionid and blank values are dropped, non-string values are written as
		// their text, and order follows the map.
		assertEquals("?z=%C3%A9&n=5", ServerUtils.getQueryString(map, "UTF-8"));
		assertEquals("&z=%E9&n=5", ServerUtils.getQueryString(true, map, "ISO-8859-1"));
		// An empty map yields an empty string with no '?'.
		assertEquals("", ServerUtils.getQueryString(new LinkedHashMap<String, Object>()));
	}

	@Test
	void urlParameters() {
		// Values are percent-decoded where valid (%20 to a space) and kept as given where not
		// (%zz); c=1=2 keeps only 1, and a key without '=' maps to an empty value.
		assertEquals("{a=1, b=x y, c=1, d=%zz, e=}", ServerUtils.getUrlParameters("http://h/p?a=1&b=x%20y&c=1=2&d=%zz&e").toString());
		// No query or a blank URL gives null rather than an empty map.
		assertNull(ServerUtils.getUrlParameters("http://h/p"));
		assertNull(ServerUtils.getUrlParameters(" "));
	}

	@Test
	void embedJSessionId() {
		// The ;jsessionid= segment goes before any query string.
		assertEquals("http://h/m;jsessionid=S", ServerUtils.embedJSessionId("http://h/m", "S"));
		assertEquals("http://h/m;jsessionid=S?a=1", ServerUtils.embedJSessionId("http://h/m?a=1", "S"));
		// A URL that already carries a jsessionid comes back unchanged, even when the id given
		// differs.
		assertEquals("http://h/m;jsessionid=A", ServerUtils.embedJSessionId("http://h/m;jsessionid=A", "A"));
		assertEquals("http://h/m;jsessionid=A?a=1", ServerUtils.embedJSessionId("http://h/m;jsessionid=A?a=1", "S"));
		// A null id leaves the URL as it is.
		assertEquals("http://h/m", ServerUtils.embedJSessionId("http://h/m", (String) null));

		MockHttpServletRequest request = request("http", 80);
		// The request form uses the requested session id, so without one nothing is added.
		assertEquals("http://h/m", ServerUtils.embedJSessionId("http://h/m", request));
		request.setRequestedSessionId("R");
		assertEquals("http://h/m;jsessionid=R", ServerUtils.embedJSessionId("http://h/m", request));

		// main prints to System.out, so the output is captured and the stream restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			ServerUtils.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("http://localhost:8080/magma;jsessionid=asdfasf", bytes.toString().trim());
	}

	@Test
	void languageAndEncoding() {
		// A null request gives null; a request without a session user gives en and UTF-8, and so
		// does a user whose fields are null.
		assertNull(ServerUtils.getLanguage(null));
		assertNull(ServerUtils.getLanguageCharSet(null));
		MockHttpServletRequest request = request("http", 80);
		assertEquals("en", ServerUtils.getLanguage(request));
		assertEquals("UTF-8", ServerUtils.getLanguageCharSet(request));
		request.getSession().setAttribute("stiUser", user(null, null));
		assertEquals("en", ServerUtils.getLanguage(request));
		assertEquals("UTF-8", ServerUtils.getLanguageCharSet(request));

		request.getSession().setAttribute("stiUser", user("ja", "Shift_JIS"));
		assertEquals("ja", ServerUtils.getLanguage(request));
		// MockHttpServletResponse.setContentType needs spring-web, so the call is recorded here.
		String[] contentType = new String[1];
		ServerUtils.setContentEncodingType(request, new HttpServletResponseWrapper(new MockHttpServletResponse()) {
			@Override
			public void setContentType(String type) {
				contentType[0] = type;
			}
		});
		// The response type is set with UTF-8 even here, while the user's Shift_JIS becomes the
		// request's character encoding.
		assertEquals("text/html; charset=UTF-8", contentType[0]);
		assertEquals("Shift_JIS", request.getCharacterEncoding());
	}

	@Test
	void userIdByJaasType() throws Exception {
		UserBean user = new UserBean();
		user.setUserId(42);
		user.setUserUniqueId("cn=u42");
		// A null user gives an empty string.
		assertEquals("", ServerUtils.getUserId(null));

		Path jaas = dir.resolve("jaas.conf");
		// The admin row points at the file before it exists; each rewrite of the file is picked up
		// only after the initializer reruns.
		setAdmin(JAASAuthenticationTypeInitializer.JAAS_CONFIG_FILE_PATH, jaas.toString());
		Files.write(jaas, "Sti { com.dalrario.security.jaas.db.JAASLoginDBModule required; };".getBytes(StandardCharsets.UTF_8));
		JAASAuthenticationTypeInitializer.getInstance().initialize();
		// A database login yields the numeric user id; the LDAP login below yields the unique id.
		assertEquals("42", ServerUtils.getUserId(user));

		Files.write(jaas, "Sti { com.dalrario.security.jaas.ldap.JAASLoginOpenLDAPModule required; };".getBytes(StandardCharsets.UTF_8));
		JAASAuthenticationTypeInitializer.getInstance().initialize();
		assertEquals("cn=u42", ServerUtils.getUserId(user));
	}

	@Test
	void clusteredServerChecks() {
		String ip = ServerUtils.getSystemServerIP();
		String port = String.valueOf(AdminConfigUtils.getHttpServerPort());
		// Three rows: another host with the right port, this IP with the wrong port, and one
		// matching both; only the last belongs to this server.
		server("other.invalid", port);
		server(ip, "1");
		ServerEnvMaster self = server(ip, port);
		// Reloads the cached ServerEnvMaster list so lookups see the rows just inserted.
		DataModelsCache.getInstance().load(ServerEnvMaster.class.getName());
		String url = "http://" + ip + ":" + port;

		// Before IS_CLUSTERED is set, any URL passes the check and no server id is found.
		assertTrue(ServerUtils.urlCheck("http://elsewhere"));
		assertNull(ServerUtils.getServerId());

		setAdmin("IS_CLUSTERED", "true");
		ServerUtils.getServerRootUrl(request("http", 80));
		// Once clustered, a URL passes only if it names this IP and the HTTP port, so port 2
		// fails.
		assertTrue(ServerUtils.urlCheck(url));
		assertFalse(ServerUtils.urlCheck("http://" + ip + ":2"));
		// The scheme is the checked URL's own, not that of the last request inspected.
		ServerUtils.getServerRootUrl(request("https", 443));
		assertTrue(ServerUtils.urlCheck(url));
		assertTrue(ServerUtils.urlCheck("https://" + ip + ":" + port));

		// The id found is the row matching both IP and port, not the rows with another host or
		// port.
		assertEquals(self.getId(), ServerUtils.getServerId());
		assertEquals(self.getId(), ServerUtils.getServerIdForConfigProps());
	}

	@Test
	void profileLogsElapsedTimeOnlyWhenInfoEnabled() throws Exception {
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ServerUtils.class);
		StringWriter log = new StringWriter();
		// The extra appender captures this class's log lines and stays attached after the test.
		logger.addAppender(new WriterAppender(new SimpleLayout(), log));
		// true starts timing a name and false ends it, logging the seconds and milliseconds taken.
		ServerUtils.profile("job", true);
		Thread.sleep(20);
		ServerUtils.profile("job", false);
		assertTrue(log.toString().startsWith("INFO - Time taken to execute  [job] = secs [0], millisecs = ["), log.toString());

		// At WARN the INFO line is not written; setting the level back to null makes the logger
		// inherit its parent's level again.
		logger.setLevel(Level.WARN);
		ServerUtils.profile("quiet", true);
		Thread.sleep(20);
		ServerUtils.profile("quiet", false);
		logger.setLevel(null);
		assertFalse(log.toString().contains("quiet"));
	}
}
