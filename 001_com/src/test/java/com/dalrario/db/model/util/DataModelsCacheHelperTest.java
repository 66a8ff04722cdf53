/*
 * Inserts rows into the in-memory database, loads their model classes into DataModelsCache by
 * class name, and checks the static look-ups of DataModelsCacheHelper against the ids the inserts
 * generated. The tests pin down what each look-up returns on a miss. Depending on the look-up this
 * is null, an empty string, -1, 0 or false. Some look-ups find rows whose class was never passed
 * to load, such as Domain, the week, day and month trigger types, AlertSourceType and
 * AlertModeMap. All tests share one database and one cache, so every assertion uses generated ids
 * rather than fixed numbers.
 */
package com.dalrario.db.model.util;

import static com.dalrario.db.model.util.DataModelsCacheHelper.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.alerts.config.Node;
import com.dalrario.db.config.alerts.model.AlertMaster;
import com.dalrario.db.config.alerts.model.AlertMode;
import com.dalrario.db.config.alerts.model.AlertModeMap;
import com.dalrario.db.config.alerts.model.AlertNavigation;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.config.alerts.model.AlertSourceType;
import com.dalrario.db.config.model.DatabaseConfigurations;
import com.dalrario.db.config.model.DatabaseTypesMaster;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.config.model.XMLDataRendererModel;
import com.dalrario.db.pi.model.PiEventConsumers;
import com.dalrario.db.platform.model.Domain;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerDayTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerMonthTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerWeekTypeMaster;
import com.dalrario.db.security.model.Group;
import com.obrerex.db.model.BaseModel;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.Test;

/**
 * The Class DataModelsCacheHelperTest.
 * Stores rows in the in-memory database, loads them into DataModelsCache and reads them back
 * through the look-ups.
 */
@SuppressWarnings("rawtypes")
class DataModelsCacheHelperTest {

	/**
	 * Returns the model it was given, so the id generated by the insert can be read afterwards.
	 */
	private static <T extends BaseModel> T save(T model) {
		assertTrue(model.insertData());
		return model;
	}

	/**
	 * Applies a single setter before inserting, so that one-field rows can be built inline with a
	 * method reference.
	 */
	private static <T extends BaseModel> T save(T model, BiConsumer<T, String> setter, String value) {
		setter.accept(model, value);
		return save(model);
	}

	/**
	 * Loads each class on its own, in the order given.
	 */
	private static void load(Class<?>... models) {
		for (Class<?> model : models) {
			DataModelsCache.getInstance().load(model.getName());
		}
	}

	private static LanguageMaster language(String languageCd, String countryCd, String charset, String description) {
		LanguageMaster language = new LanguageMaster();
		language.setLanguageCd(languageCd);
		language.setCountryCd(countryCd);
		language.setCharset(charset);
		language.setDescription(description);
		return save(language);
	}

	@Test
	void languageLookups() {
		LanguageMaster en = language("en", "US", "UTF-8", "English");
		LanguageMaster fr = language("fr", "FR", "ISO-8859-1", "French");
		LanguageMaster de = language("de", "", "windows-1252", "German");
		load(LanguageMaster.class);

		// The code joins language and country, as in "en_US". An unknown id gives null.
		assertEquals("en_US", getLanguageCode(en.getLanguageId().intValue()));
		assertNull(getLanguageCode(-5));
		// Lookup by Locale needs both the language and the country to match. FRANCE finds fr/FR,
		// and GERMAN, which has no country, finds the de row stored with "". ENGLISH has no
		// country, so it misses the en/US row and gives "", as does null.
		assertEquals("ISO-8859-1", getLanguageCharset(Locale.FRANCE));
		assertEquals("windows-1252", getLanguageCharset(Locale.GERMAN));
		assertEquals("", getLanguageCharset(Locale.ENGLISH));
		assertEquals("", getLanguageCharset(null));
		assertEquals("French", getLocaleInformation(fr.getLanguageId()).getDescription());
		// Case is ignored ("EN", "us" finds en/US). Yet ("de", "") gives -1 even though the de row
		// has an empty country code.
		assertEquals(en.getLanguageId(), getLanguageId("EN", "us"));
		assertEquals(-1L, getLanguageId("xx", "YY"));
		assertEquals(-1L, getLanguageId("de", ""));
		// The result maps each description to its language id.
		assertEquals(Map.of("English", en.getLanguageId(), "French", fr.getLanguageId(), "German", de.getLanguageId()),
				getAllLanguages());
	}

	@Test
	void moduleUrlRendererAndDomain() {
		ModuleUrlMaster local = new ModuleUrlMaster();
		local.setUrl("/reports/index.jsp");
		local.setIsMappable(true);
		ModuleUrlMaster remote = new ModuleUrlMaster();
		remote.setUrl("http://localhost/remote");
		remote.setIsMappable(false);
		save(local);
		save(remote);
		XMLDataRendererModel renderer = new XMLDataRendererModel();
		renderer.setType("table");
		save(renderer, XMLDataRendererModel::setName, "grid");
		// Domain is not passed to load, yet getDomainId below finds the row by name.
		Domain domain = save(new Domain(), Domain::setName, "$SELF$");
		load(ModuleUrlMaster.class, XMLDataRendererModel.class);

		assertEquals("/reports/index.jsp", getModelUrlModel(local.getId()).getUrl());
		assertEquals("http://localhost/remote", getModelUrl(remote.getId()));
		assertTrue(isModuleMappable(local.getId()));
		// An unknown module id gives false, the same as a module that is not mappable.
		assertEquals(false, isModuleMappable(remote.getId()));
		assertEquals(false, isModuleMappable(-5L));
		assertEquals("table", getXMLDataRendererType("grid"));
		// An unknown renderer name gives "" rather than null.
		assertEquals("", getXMLDataRendererType("chart"));
		assertEquals(domain.getId(), getDomainId("$SELF$"));
		assertEquals(-1L, getDomainId("elsewhere"));
	}

	@Test
	void schedulerTypeIds() {
		IntervalTypeMaster interval = save(new IntervalTypeMaster(), IntervalTypeMaster::setType, "DAILY");
		StartTypeMaster start = save(new StartTypeMaster(), StartTypeMaster::setType, "NOW");
		JobTypeMaster job = save(new JobTypeMaster(), JobTypeMaster::setName, "report");
		StiTriggerTypeMaster trigger = save(new StiTriggerTypeMaster(), StiTriggerTypeMaster::setType, "CRON");
		StiTriggerWeekTypeMaster week = save(new StiTriggerWeekTypeMaster(), StiTriggerWeekTypeMaster::setType, "FIRST");
		StiTriggerDayTypeMaster day = save(new StiTriggerDayTypeMaster(), StiTriggerDayTypeMaster::setType, "MONDAY");
		StiTriggerMonthTypeMaster month = save(new StiTriggerMonthTypeMaster(), StiTriggerMonthTypeMaster::setType, "LAST");
		// Week, day and month types are left out: their look-ups load them on demand.
		load(IntervalTypeMaster.class, StartTypeMaster.class, JobTypeMaster.class, StiTriggerTypeMaster.class);

		assertEquals(month.getId().intValue(), getCronMonthTypeId("LAST"));
		assertEquals(week.getId().intValue(), getCronWeekTypeId("FIRST"));
		assertEquals(day.getId().intValue(), getCronDayTypeId("MONDAY"));
		assertEquals(interval.getId().intValue(), getIntervalTypeId("DAILY"));
		assertEquals(start.getId().intValue(), getStartTypeId("NOW"));
		assertEquals(job.getId().intValue(), getJobTypeId("report"));
		assertEquals(trigger.getId().intValue(), getTriggerTypeId("CRON"));
		// In this order, a miss gives -1 for the interval and start types and 0 for the job,
		// trigger, week, day and month types.
		assertArrayEquals(new int[] {-1, -1, 0, 0, 0, 0, 0}, new int[] {getIntervalTypeId("none"), getStartTypeId("none"),
				getJobTypeId("none"), getTriggerTypeId("none"), getCronWeekTypeId("none"), getCronDayTypeId("none"),
				getCronMonthTypeId("none")});
	}

	private static UserPreferences preference(long domainId, long languageId, long userId, String uniqueId, long moduleId) {
		UserPreferences preference = new UserPreferences();
		preference.setDomainId(domainId);
		preference.setLanguageId(languageId);
		preference.setUserId(userId);
		preference.setUserUniqueId(uniqueId);
		preference.setModuleId(moduleId);
		return save(preference);
	}

	private static void assertIds(List<UserPreferences> found, UserPreferences... expected) {
		assertEquals(List.of(expected).stream().map(UserPreferences::getId).toList(),
				found.stream().map(UserPreferences::getId).toList());
	}

	@Test
	void userPreferencesOverloads() {
		// The rows use (domain, language, user, unique id, module). They differ from byId only in
		// user (-1 and 0), module (4), domain (8) or language (4).
		UserPreferences byId = preference(7, 3, 5, "u5", 3);
		UserPreferences byUnique = preference(7, 3, -1, "uu", 3);
		UserPreferences zero = preference(7, 3, 0, "zero", 3);
		UserPreferences otherModule = preference(7, 3, 5, "u5", 4);
		preference(8, 3, 5, "u5", 3);
		UserPreferences otherLanguage = preference(7, 4, 5, "u5", 3);
		load(UserPreferences.class);

		assertEquals(6, getUserPreferences().size());
		// Five arguments filter on every field, so domain 8, module 4 and language 4 are all
		// excluded and only byId remains.
		assertIds(getUserPreferences(7, 3, 5, "x", 3), byId);
		// User id 0 stands for -1 here, so the row stored with 0 is not found by id.
		assertIds(getUserPreferences(7, 3, 0, "x", 3), byUnique);
		// No row has user id 9, and the row found is the one whose unique id is "zero".
		assertIds(getUserPreferences(7, 3, 9, "zero", 3), zero);
		// Without a module argument, user 5 matches byId and otherModule, returned in insert
		// order.
		assertIds(getUserPreferences(7, 3, 5, "x"), byId, otherModule);
		// In this overload 0 is not read as -1: it finds the row stored with user 0, unlike the
		// five-argument call above.
		assertIds(getUserPreferences(7, 3, 0, "x"), zero);
		// The three-argument form filters domain 7, language 3 and module 3 and ignores the user.
		// The two-argument form keeps domain 7 and module 3 but not the language, so otherLanguage
		// (language 4) joins the result and otherModule stays out.
		assertIds(getAllUserPreferences(7, 3, 3), byId, byUnique, zero);
		assertIds(getAllUserPreferences(7, 3), byId, byUnique, zero, otherLanguage);
	}

	@Test
	void databaseTypesAndConfigurations() {
		DatabaseTypesMaster h2 = new DatabaseTypesMaster();
		h2.setDriverClass("org.h2.Driver");
		DatabaseTypesMaster other = new DatabaseTypesMaster();
		other.setDriverClass("org.example.Driver");
		save(h2);
		save(other);
		DatabaseConfigurations first = new DatabaseConfigurations();
		first.setDatasourceName("firstDs");
		first.setDatabaseTypeId(h2.getId());
		DatabaseConfigurations second = new DatabaseConfigurations();
		second.setDatasourceName("secondDs");
		save(first);
		save(second);
		// Before DatabaseConfigurations is loaded the names come back as null, not as an empty
		// array.
		assertNull(getAllDatabaseDatasourceNames());
		load(DatabaseTypesMaster.class, DatabaseConfigurations.class);

		// Look-ups accept a Long id, an int id or a driver class name. A null id and an unknown
		// driver both give null.
		assertEquals(other.getId(), getDatabaseType(other.getId()).getId());
		assertEquals(h2.getId(), getDatabaseType(h2.getId().intValue()).getId());
		assertEquals(other.getId(), getDatabaseType("org.example.Driver").getId());
		assertNull(getDatabaseType((Long) null));
		assertNull(getDatabaseType("org.none.Driver"));
		// The driver class is found through the type id, and an unknown id gives null.
		assertEquals("org.h2.Driver", getDatabaseDriverClass(first.getDatabaseTypeId()));
		assertNull(getDatabaseDriverClass(-5L));
		assertEquals("secondDs", getDatabaseConfiguration(second.getId().intValue()).getDatasourceName());
		assertEquals(first.getId(), getDatabaseConfiguration("firstDs").getId());
		assertNull(getDatabaseConfiguration("noneDs"));
		// Names come back in insert order. secondDs has no database type and is still listed.
		assertArrayEquals(new String[] {"firstDs", "secondDs"}, getAllDatabaseDatasourceNames());
	}

	@Test
	void alertLookups() {
		// Null while Group is not loaded in the cache.
		assertNull(getAllGroups());
		Group admins = save(new Group(), Group::setName, "admins");
		Group users = save(new Group(), Group::setName, "users");
		AlertMaster alert = save(new AlertMaster(), AlertMaster::setName, "diskFull");
		AlertNavigation navigation = save(new AlertNavigation(), AlertNavigation::setName, "popup");
		AlertSourceType source = save(new AlertSourceType(), AlertSourceType::setName, "server");
		AlertMode mode = save(new AlertMode(), AlertMode::setName, "EMAIL");
		PiEventConsumers consumer = save(new PiEventConsumers(), PiEventConsumers::setConsumerClass, "com.example.Consumer");
		AlertPriority priority = save(new AlertPriority());
		load(Group.class, AlertMaster.class, AlertNavigation.class, AlertPriority.class, AlertMode.class,
				PiEventConsumers.class);

		// The groups are compared as a list, so their order must match the insert order.
		assertEquals(List.of(Map.entry("admins", admins.getId()), Map.entry("users", users.getId())),
				List.copyOf(getAllGroups().entrySet()));
		assertEquals(Map.of("diskFull", alert.getId()), getAllAlerts());
		assertEquals(Map.of("popup", navigation.getId()), getAllNavigations());
		// Source types are read from the table on each call.
		assertEquals(Map.of("server", source.getId()), getAllSourceTypes());
		AlertSourceType later = save(new AlertSourceType(), AlertSourceType::setName, "network");
		// A row inserted after loading is found both by name and by id.
		assertEquals(later.getId(), getAllSourceTypes().get("network"));
		assertEquals("network", getSourceTypeModel(later.getId()).getName());

		assertEquals("diskFull", getAlertsModel(alert.getId()).getName());
		assertEquals(priority.getId(), getPriorityModel(priority.getId()).getId());
		assertEquals("popup", getNavigationStyleModel(navigation.getId()).getName());
		// An unknown alert id gives null.
		assertNull(getAlertsModel(-5));

		// Mode name by id gives "" for 0. Mode id by name ignores case, so "email" finds EMAIL,
		// and an unknown name gives -1.
		assertEquals("EMAIL", getModeName(mode.getId()));
		assertEquals("", getModeName(0L));
		assertEquals(mode.getId(), getModeId("email"));
		assertEquals(-1L, getModeId("SMS"));
		// Consumer class look-up gives null both for id 0 and for an id past the stored rows.
		assertEquals("com.example.Consumer", getPIEventConsumerClass(consumer.getId()));
		assertNull(getPIEventConsumerClass(0L));
		assertNull(getPIEventConsumerClass(consumer.getId() + 100));
	}

	/**
	 * Every row shares alert 11 and priority 12, so the rows differ only by mode id and
	 * parameters.
	 */
	private static void modeMap(long modeId, String parameters) {
		AlertModeMap map = new AlertModeMap();
		map.setAlertId(11L);
		map.setPriorityId(12L);
		map.setModeId(modeId);
		map.setModeParameters(parameters);
		save(map);
	}

	@Test
	void modeParametersFromStoredRow() {
		modeMap(13, "<node name=\"email\"><node name=\"to\"><value>ops@example.com</value></node></node>");
		modeMap(14, null);
		// The stored XML is parsed into a Node tree: the root is "email" with one child "to",
		// whose value is the address. The mode id is passed as a string.
		Node parameters = getModeParameters(11, 12, "13");
		assertEquals("email", parameters.getName());
		assertEquals(1, parameters.getNode().length);
		assertEquals("to", parameters.getNode()[0].getName());
		assertEquals("ops@example.com", parameters.getNode()[0].getValue());
		// Stored null parameters, an unknown mode, a zero alert or priority id, and a blank mode
		// string all give null.
		assertNull(getModeParameters(11, 12, "14"));
		assertNull(getModeParameters(11, 12, "15"));
		assertNull(getModeParameters(0, 12, "13"));
		assertNull(getModeParameters(11, 0, "13"));
		assertNull(getModeParameters(11, 12, " "));
	}
}
