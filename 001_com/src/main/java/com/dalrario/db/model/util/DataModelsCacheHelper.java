/*
 * Static lookup helpers resolve ids, codes, names and model objects from reference lists held in
 * DataModelsCache, each keyed by a model class name. Nearly every method follows one pattern: it
 * fetches the cached List, treats a null list as empty, scans it linearly and returns the first
 * match or a fixed not-found value. The not-found values differ by method: null, "", -1, 0 or
 * false. A few methods step outside the pattern: the cron day, week and month lookups load their
 * list on a miss, getAllSourceTypes refreshes before reading, and getDomainId and
 * getModeParameters query through the model object's own retrieve().
 */
package com.dalrario.db.model.util;

import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.config.Node;
import com.dalrario.cache.ICacheConstants;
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
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.scheduler.model.IntervalTypeMaster;
import com.dalrario.db.scheduler.model.JobTypeMaster;
import com.dalrario.db.scheduler.model.StartTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerDayTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerMonthTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerTypeMaster;
import com.dalrario.db.scheduler.model.StiTriggerWeekTypeMaster;
import com.dalrario.db.security.model.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DataModelsCacheHelper implements ICacheConstants {

	/**
	 * Boxes the int id and delegates to the Long overload, so both overloads share one match rule
	 * and one not-found result of null.
	 */
	public static final String getLanguageCode(int languageId) {
		return getLanguageCode(new Long(languageId));
	}
	
	/**
	 * Builds a code from the first cached language whose id equals languageId, e.g. language "en"
	 * and country "US" give "en_US". Returns null for a null id or no match.
	 */
	public static final String getLanguageCode(Long languageId) {
		if (languageId != null) {
			List languages = DataModelsCache.getInstance().retrieve(LanguageMaster.class.getName());
			int n = (languages == null ? 0 : languages.size());
			LanguageMaster languageMaster = null;
			for (int i = 0; i < n; i++) {
				languageMaster = (LanguageMaster) languages.get(i);
				if (languageId.equals(languageMaster.getLanguageId())) {
					// The left operand is a String, so the char '_' is appended as text rather
					// than added as a number. A null country code would appear as "null" in the
					// result.
					return languageMaster.getLanguageCd() + '_' + languageMaster.getCountryCd();
				}					
			}
		}
		return null;
	}

	/**
	 * Both codes must match exactly and case-sensitively. Locale gives a lower-case language and
	 * an upper-case country, so the cached codes must use the same casing to match.
	 */
	public static String getLanguageCharset(Locale locale) {
		if (locale != null) {
			List languages = DataModelsCache.getInstance().retrieve(LanguageMaster.class.getName());
			int n = (languages == null ? 0 : languages.size());
			LanguageMaster languageMaster = null;
			for (int i = 0; i < n; i++) {
				languageMaster = (LanguageMaster) languages.get(i);
				if ((locale.getCountry().equals(languageMaster.getCountryCd()))&&
						(locale.getLanguage().equals(languageMaster.getLanguageCd())))
				{
					return languageMaster.getCharset();
				}
			}
		}
		// Unlike the id lookups above, a null locale or a miss yields an empty string rather than
		// null.
		return "";
	}

	/**
	 * Same scan as getLanguageCode, but returns the whole cached LanguageMaster entry, so callers
	 * can read any of its fields.
	 */
	public static final LanguageMaster getLocaleInformation(Long languageId) {
		if (languageId != null) {
			List languages = DataModelsCache.getInstance().retrieve(LanguageMaster.class.getName());
			int n = (languages == null ? 0 : languages.size());
			LanguageMaster languageMaster = null;
			for (int i = 0; i < n; i++) {
				languageMaster = (LanguageMaster) languages.get(i);
				if (languageId.equals(languageMaster.getLanguageId())) {
					return languageMaster;
				}	
			}
		}
		return null;
	}

	/**
	 * Returns the mappable flag of the first module URL with this id. A null id or no match gives
	 * false, so unknown URLs are treated as not mappable.
	 */
	public static final boolean isModuleMappable(Long moduleUrlId) {
		if (moduleUrlId != null) {
			List moduleUrls = DataModelsCache.getInstance().retrieve(ModuleUrlMaster.class.getName());
			int n = (moduleUrls == null ? 0 : moduleUrls.size());
			ModuleUrlMaster moduleUrlMaster = null;
			for (int i = 0; i < n; i++) {
				moduleUrlMaster = (ModuleUrlMaster) moduleUrls.get(i);
				if (moduleUrlId.equals(moduleUrlMaster.getId())) {					
					return moduleUrlMaster.getIsMappable();
				}// if			
			}// for
		}// if
		return false;
	}
	
	/**
	 * Returns the type of the first renderer whose name equals the argument. A null or empty
	 * cached list, a blank name or no match gives "".
	 */
	public static final String getXMLDataRendererType(String xmldatarenderername)	{
		if(!StringUtils.isNull(xmldatarenderername))	{
			List renderers = DataModelsCache.getInstance().retrieve(	XMLDataRendererModel.class.getName());

			if(renderers != null && !renderers.isEmpty()) {
				Iterator iterator = renderers.iterator();
				XMLDataRendererModel renderer;
				while(iterator.hasNext())	{
					renderer = (XMLDataRendererModel) iterator.next();
					// Null entries in the cached list are skipped instead of failing the scan.
					if(renderer != null && xmldatarenderername.equals(renderer.getName()))
						return renderer.getType();
				}
			}// if
		}// if
		return "";
	}

	/**
	 * Matches the argument exactly against each entry's type and returns its id narrowed to int.
	 * Returns -1 when nothing matches.
	 */
	public static final int getIntervalTypeId(String intervalType)
	{
		if (!StringUtils.isNull(intervalType)) {
			List intervalTypes = DataModelsCache.getInstance().retrieve(IntervalTypeMaster.class.getName());
			int n = (intervalTypes == null ? 0 : intervalTypes.size());
			IntervalTypeMaster intervalTypeMaster = null;
			for (int i = 0; i < n; i++) {
				intervalTypeMaster = (IntervalTypeMaster) intervalTypes.get(i);
				if (intervalTypeMaster.getType().equals(intervalType)) {
					return intervalTypeMaster.getId().intValue();
				}
			}
		}// if
		return -1;
	}

	/**
	 * Uses the same exact type match as getIntervalTypeId, with -1 meaning not found.
	 */
	public static final int getStartTypeId(String startType)
	{
		if (!StringUtils.isNull(startType)) {
			List startTypes = DataModelsCache.getInstance().retrieve(StartTypeMaster.class.getName());
			int n = (startTypes == null ? 0 : startTypes.size());
			StartTypeMaster startTypeMaster = null;
			for (int i = 0; i < n; i++) {
				startTypeMaster = (StartTypeMaster) startTypes.get(i);
				if (startTypeMaster.getType().equals(startType)) {
					return startTypeMaster.getId().intValue();
				}
			}
		}// if
		return -1;
	}

	/**
	 * Matches on the job type's name, not its type. Unlike the interval and start lookups, not
	 * found is 0 rather than -1.
	 */
	public static final int getJobTypeId(String jobType)
	{
		int jobTypeId = 0;
		if (!StringUtils.isNull(jobType)) {
			List jobTypes = DataModelsCache.getInstance().retrieve(JobTypeMaster.class.getName());
			int n = (jobTypes == null ? 0 : jobTypes.size());
			JobTypeMaster jobTypeMaster = null;
			for (int i = 0; i < n; i++) {
				jobTypeMaster = (JobTypeMaster) jobTypes.get(i);
				if (jobTypeMaster.getName().equals(jobType)) {
					return jobTypeMaster.getId().intValue();
				}
			}
		}// if
		return jobTypeId;
	}

	/**
	 * Does not use the cache. It fills a Domain with only the name, calls retrieve() on it, and
	 * takes the id of the first result. Returns -1 when the result is null or empty.
	 */
	public static final Long getDomainId(String domainName) {
		Domain domain = new Domain();
		domain.setName(domainName);
		List values = domain.retrieve();
		if (values != null) {
			if (values.size() > 0) {
				return ((Domain) values.get(0)).getId();
			}
		}
		return (-1L);
	}
		
	/**
	 * Both codes must be non-blank. Each is compared ignoring case, so "EN" and "us" find the
	 * entry stored as "en"/"US". Returns -1 when there is no match.
	 */
	public static final Long getLanguageId(String languageCd, String countryCd) {
		if (!StringUtils.isNull(languageCd) && !StringUtils.isNull(countryCd)) {
			List languages = DataModelsCache.getInstance().retrieve(LanguageMaster.class.getName());
			int n = (languages == null ? 0 : languages.size());
			LanguageMaster languageMaster = null;
			for (int i = 0; i < n; i++) {
				languageMaster = (LanguageMaster) languages.get(i);
				if (languageMaster.getCountryCd().equalsIgnoreCase(countryCd) && languageMaster.getLanguageCd().equalsIgnoreCase(languageCd)) {
					return languageMaster.getLanguageId().longValue();
				}					
			}
		}
		return (-1L);
	}

	/**
	 * Returns the first cached module URL entry whose id equals moduleUrlId, or null.
	 */
	public static ModuleUrlMaster getModelUrlModel(Long moduleUrlId) {
		if (moduleUrlId != null) {
			List moduleUrls = DataModelsCache.getInstance().retrieve(ModuleUrlMaster.class.getName());
			int n = (moduleUrls == null ? 0 : moduleUrls.size());
			ModuleUrlMaster moduleUrlMaster = null;
			for (int i = 0; i < n; i++) {
				moduleUrlMaster = (ModuleUrlMaster) moduleUrls.get(i);
				if (moduleUrlId.equals(moduleUrlMaster.getId())) {
					return moduleUrlMaster;
				}
			}
		}
		return null;		
	}
	
	/**
	 * Same match as getModelUrlModel, but returns only the URL string. A null id or no match gives
	 * null.
	 */
	public static String getModelUrl(Long moduleUrlId) {
		if (moduleUrlId != null) {
			List moduleUrls = DataModelsCache.getInstance().retrieve(ModuleUrlMaster.class.getName());
			int n = (moduleUrls == null ? 0 : moduleUrls.size());
			ModuleUrlMaster moduleUrlMaster = null;
			for (int i = 0; i < n; i++) {
				moduleUrlMaster = (ModuleUrlMaster) moduleUrls.get(i);
				if (moduleUrlId.equals(moduleUrlMaster.getId())) {
					return moduleUrlMaster.getUrl();
				}
			}
		}
		return null;
	}

	/**
	 * Collects every preference for the given domain, language and module that belongs to the
	 * user, matched by numeric id or by unique id. The unique id is dereferenced for each
	 * candidate row, so it must not be null.
	 */
	public static List<UserPreferences> getUserPreferences(int domainId, int languageId, int userId, String userUniqueId, int moduleId) {
		List<UserPreferences> returnUserPreferences = new ArrayList<UserPreferences>();
		List userPreferences = DataModelsCache.getInstance().retrieve(UserPreferences.class.getName());
		int n = (userPreferences == null ? 0 : userPreferences.size());
		UserPreferences model = null;
		
		// A user id of 0 becomes -1 before matching. Rows stored with user id 0 are then matched
		// only through the unique id, not through the numeric id.
		if (userId == 0)	{
			userId = -1;
		}// if
		
		for (int i = 0; i < n; i++) {
			model = (UserPreferences) userPreferences.get(i);
			// Domain and language are filtered first. Then, e.g. with userId 5 and unique id "u1",
			// a row with user 7 and unique id "u1" still matches if its module agrees.
			if ((domainId == model.getDomainId().longValue()) && (languageId == model.getLanguageId().longValue())) {
				if (((userId == model.getUserId().longValue()) || (userUniqueId.equals(model.getUserUniqueId()))) && (moduleId == model.getModuleId().longValue())) {
					returnUserPreferences.add(model);
				}
			}
		}

		return returnUserPreferences;
	}
	/**
	 * Returns the preferences of all users for one domain, language and module. The result is a
	 * new list and is never null.
	 */
	public static List<UserPreferences> getAllUserPreferences(int domainId, int languageId, int moduleId) {
		List<UserPreferences> returnUserPreferences = new ArrayList<UserPreferences>();
		List userPreferences = DataModelsCache.getInstance().retrieve(UserPreferences.class.getName());
		int n = (userPreferences == null ? 0 : userPreferences.size());
		UserPreferences model = null;
		for (int i = 0; i < n; i++) {
			model = (UserPreferences) userPreferences.get(i);
			if ((domainId == model.getDomainId().longValue()) && (languageId == model.getLanguageId().longValue())) {
				if (moduleId == model.getModuleId().longValue()) {
					returnUserPreferences.add(model);
				}
			}
		}
		
		return returnUserPreferences;
	}
	
	/**
	 * Like the overload above but ignores language, keeping every row of the given domain and
	 * module.
	 */
	public static List<UserPreferences> getAllUserPreferences(int domainId, int moduleId) {
		List<UserPreferences> returnUserPreferences = new ArrayList<UserPreferences>();
		List userPreferences = DataModelsCache.getInstance().retrieve(UserPreferences.class.getName());
		int n = (userPreferences == null ? 0 : userPreferences.size());
		UserPreferences model = null;
		for (int i = 0; i < n; i++) {
			model = (UserPreferences) userPreferences.get(i);
			if (domainId == model.getDomainId().longValue()) {
				if (moduleId == model.getModuleId().longValue()) {
					returnUserPreferences.add(model);
				}
			}
		}
		
		return returnUserPreferences;
	}
	
	/**
	 * A null id is mapped to 0 and passed to the int overload, which then returns whichever entry
	 * has id 0, or null.
	 */
	public static DatabaseTypesMaster getDatabaseType(Long dbTypeId) {
		return getDatabaseType(dbTypeId != null ? dbTypeId.intValue() : 0);
	}
	
	/**
	 * Returns the first cached database type whose id, narrowed to int, equals dbTypeId, or null.
	 */
	public static DatabaseTypesMaster getDatabaseType(int dbTypeId) {
		List dbTypes = DataModelsCache.getInstance().retrieve(DatabaseTypesMaster.class.getName());
		int n = (dbTypes == null ? 0 : dbTypes.size());
		DatabaseTypesMaster dbType = null;
		for (int i = 0; i < n; i++) {
			dbType = (DatabaseTypesMaster) dbTypes.get(i);
			if (dbTypeId == dbType.getId().intValue()) {
				return dbType;
			}
		}
		return null;
	}
	
	/**
	 * Resolves the type through the Long overload and returns its driver class. Returns null when
	 * no type matches.
	 */
	public static String getDatabaseDriverClass(Long dbTypeId) {
		DatabaseTypesMaster dbType = getDatabaseType(dbTypeId);
		if (dbType != null) {
			return dbType.getDriverClass();
		}
		return null;
	}

	/**
	 * Returns the cached list itself rather than a filtered copy, so callers share the cache's
	 * list object. The raw List is converted unchecked to the generic type.
	 */
	public static List<UserPreferences> getUserPreferences() {
		return DataModelsCache.getInstance().retrieve(UserPreferences.class.getName());
	}	

	/**
	 * Same user match as the module-scoped overload but without the module filter. Here a user id
	 * of 0 is not remapped to -1, so it can match rows stored with user id 0.
	 */
	public static List<UserPreferences> getUserPreferences(int domainId, int languageId, int userId, String userUniqueId) {
		List<UserPreferences> returnUserPreferences = new ArrayList<UserPreferences>();
		List userPreferences = DataModelsCache.getInstance().retrieve(UserPreferences.class.getName());
		int n = (userPreferences == null ? 0 : userPreferences.size());
		
		UserPreferences model = null;
		for (int i = 0; i < n; i++) {
			model = (UserPreferences) userPreferences.get(i);
			if ((domainId == model.getDomainId().longValue()) && (languageId == model.getLanguageId().longValue())) {
				if ((userId == model.getUserId().longValue()) || (userUniqueId.equals(model.getUserUniqueId()))) {
					returnUserPreferences.add(model);
				}
			}
		}

		return returnUserPreferences;
	}
	
	/**
	 * Returns the first configuration whose id, narrowed to int, equals id, or null.
	 */
	public static DatabaseConfigurations getDatabaseConfiguration(int id) {
		List confs = DataModelsCache.getInstance().retrieve(DatabaseConfigurations.class.getName());
		int n = (confs == null ? 0 : confs.size());
		DatabaseConfigurations model = null;
		for (int i = 0; i < n; i++) {
			model = (DatabaseConfigurations) confs.get(i);
			if (id == model.getId().intValue()) {
				return model;
			}
		}
		return null;
	}
	
	/**
	 * Calls equals on each entry's datasource name, so a null name argument simply never matches
	 * and the method returns null.
	 */
	public static DatabaseConfigurations getDatabaseConfiguration(String name) {
		List confs = DataModelsCache.getInstance().retrieve(DatabaseConfigurations.class.getName());
		int n = (confs == null ? 0 : confs.size());
		DatabaseConfigurations model = null;
		for (int i = 0; i < n; i++) {
			model = (DatabaseConfigurations) confs.get(i);
			if (model.getDatasourceName().equals(name)) {
				return model;
			}
		}
		return null;
	}
	
	/**
	 * Collects the datasource name of every configuration in cache order.
	 */
	public static String[] getAllDatabaseDatasourceNames() {
		List confs = DataModelsCache.getInstance().retrieve(DatabaseConfigurations.class.getName());
		int n = (confs == null ? 0 : confs.size());
		// Starts from null, so with no cached configurations the method returns null rather than
		// an empty array.
		String[] datasourceNames = null;
		DatabaseConfigurations model = null;
		for (int i = 0; i < n; i++) {
			model = (DatabaseConfigurations) confs.get(i);
			datasourceNames = ArrayUtils.add(datasourceNames, model.getDatasourceName());
		}
		return datasourceNames;
	}
	
	public static DatabaseTypesMaster getDatabaseType(String driverClass) {
		if (!StringUtils.isNull(driverClass)) {
			List dbTypes = DataModelsCache.getInstance().retrieve(DatabaseTypesMaster.class.getName());
			int n = (dbTypes == null ? 0 : dbTypes.size());
			DatabaseTypesMaster dbType = null;
			for (int i = 0; i < n; i++) {
				dbType = (DatabaseTypesMaster) dbTypes.get(i);
				if (driverClass.equals(dbType.getDriverClass())) {
					return dbType;
				}
			}
		}
		return null;
	}
	
	/**
	 * Exact match on trigger type. Not found is 0, the same as getJobTypeId and the cron lookups.
	 */
	public static final int getTriggerTypeId(String triggerType) {
		int retVal = 0;
		if (!StringUtils.isNull(triggerType)) {
			List list = DataModelsCache.getInstance().retrieve(StiTriggerTypeMaster.class.getName());
			int n = (list == null ? 0 : list.size());
			StiTriggerTypeMaster stiTriggerTypeMaster = null;
			for (int i = 0; i < n; i++) {
				stiTriggerTypeMaster = (StiTriggerTypeMaster) list.get(i);
				if (stiTriggerTypeMaster.getType().equals(triggerType)) {
					return stiTriggerTypeMaster.getId().intValue();
				}
			}
		}// if
		return retVal;
	}

	/**
	 * Exact match on week type, returning its id or 0.
	 */
	public static final int getCronWeekTypeId(String weekType) {
		int retVal = 0;
		if (!StringUtils.isNull(weekType)) {
			List list = DataModelsCache.getInstance().retrieve(StiTriggerWeekTypeMaster.class.getName());
			// On a cache miss the list is loaded once and read again. If it is still null, the
			// scan runs zero times and 0 is returned.
			if (list == null) {
				DataModelsCache.getInstance().load(StiTriggerWeekTypeMaster.class.getName());
				list = DataModelsCache.getInstance().retrieve(StiTriggerWeekTypeMaster.class.getName());
			}
			int n = (list == null ? 0 : list.size());
			StiTriggerWeekTypeMaster weekTypeMaster = null;
			for (int i = 0; i < n; i++) {
				weekTypeMaster = (StiTriggerWeekTypeMaster) list.get(i);
				if (weekTypeMaster.getType().equals(weekType)) {
					return weekTypeMaster.getId().intValue();
				}
			}
		}// if
		return retVal;
	}

	/**
	 * Same load-on-miss lookup as getCronWeekTypeId, applied to day types. The scan finds no match
	 * and 0 is returned if the list is still absent.
	 */
	public static final int getCronDayTypeId(String dayType) {
		int retVal = 0;
		if (!StringUtils.isNull(dayType)) {
			List list = DataModelsCache.getInstance().retrieve(StiTriggerDayTypeMaster.class.getName());
			if (list == null) {
				DataModelsCache.getInstance().load(StiTriggerDayTypeMaster.class.getName());
				list = DataModelsCache.getInstance().retrieve(StiTriggerDayTypeMaster.class.getName());
			}
			int n = (list == null ? 0 : list.size());
			StiTriggerDayTypeMaster dayTypeMaster = null;
			for (int i = 0; i < n; i++) {
				dayTypeMaster = (StiTriggerDayTypeMaster) list.get(i);
				if (dayTypeMaster.getType().equals(dayType)) {
					return dayTypeMaster.getId().intValue();
				}
			}
		}// if
		return retVal;
	}

	/**
	 * Same load-on-miss lookup applied to month types, with 0 meaning not found.
	 */
	public static final int getCronMonthTypeId(String monthType) {
		int retVal = 0;
		if (!StringUtils.isNull(monthType)) {
			List list = DataModelsCache.getInstance().retrieve(StiTriggerMonthTypeMaster.class.getName());
			if (list == null) {
				DataModelsCache.getInstance().load(StiTriggerMonthTypeMaster.class.getName());
				list = DataModelsCache.getInstance().retrieve(StiTriggerMonthTypeMaster.class.getName());
			}
			int n = (list == null ? 0 : list.size());
			StiTriggerMonthTypeMaster monthTypeMaster = null;
			for (int i = 0; i < n; i++) {
				monthTypeMaster = (StiTriggerMonthTypeMaster) list.get(i);
				if (monthTypeMaster.getType().equals(monthType)) {
					return monthTypeMaster.getId().intValue();
				}
			}
		}// if
		return retVal;
	}
	
	/**
	 * Maps each group name to its id in cache order. Returns null, not an empty map, when no
	 * groups are cached.
	 */
	public static final Map<String,Long> getAllGroups(){
		List list = DataModelsCache.getInstance().retrieve(Group.class.getName());
		int n = (list == null ? 0 : list.size());
		if(n>0){
			Group model = null;
			// LinkedHashMap keeps the list order for iteration. A repeated name keeps its first
			// position but takes the id of the later entry.
			Map<String,Long> groupIds = new LinkedHashMap<String,Long>();
			for (int i = 0; i < n; i++) {
				model = (Group) list.get(i);
				groupIds.put(model.getName(),model.getId());
			}
			return groupIds;
		}
		return null;
	}

	/**
	 * Name-to-id map of all cached alerts in list order, or null when there are none.
	 */
	public static final Map<String,Long> getAllAlerts(){
		List list = DataModelsCache.getInstance().retrieve(AlertMaster.class.getName());
		int n = (list == null ? 0 : list.size());
		if(n>0){
			AlertMaster model = null;
			Map<String,Long> alertIds = new LinkedHashMap<String,Long>();
			for (int i = 0; i < n; i++) {
				model = (AlertMaster) list.get(i);
				alertIds.put(model.getName(),model.getId());
			}
			return alertIds;
		}
		return null;
	}
	/**
	 * Builds a name-to-id map of source types in cache order, or null when none exist.
	 */
	public static final Map<String,Long> getAllSourceTypes(){
		// The refresh runs before the read, so each call sees the list as the cache reloads it
		// rather than an earlier copy.
		DataModelsCache.getInstance().refresh(AlertSourceType.class.getName());
		List list = DataModelsCache.getInstance().retrieve(AlertSourceType.class.getName());
		int n = (list == null ? 0 : list.size());
		if(n>0){
			AlertSourceType model = null;
			Map<String,Long> sourceTypeIds = new LinkedHashMap<String,Long>();
			for (int i = 0; i < n; i++) {
				model = (AlertSourceType) list.get(i);
				sourceTypeIds.put(model.getName(),model.getId());
			}
			return sourceTypeIds;
		}
		return null;
	}
	/**
	 * Name-to-id map of all cached navigation styles in list order, or null when none are cached.
	 */
	public static final Map<String,Long> getAllNavigations(){
		List list = DataModelsCache.getInstance().retrieve(AlertNavigation.class.getName());
		int n = (list == null ? 0 : list.size());
		if(n>0){
			AlertNavigation model = null;
			Map<String,Long> navigationIds = new LinkedHashMap<String,Long>();
			for (int i = 0; i < n; i++) {
				model = (AlertNavigation) list.get(i);
				navigationIds.put(model.getName(), model.getId());
			}
			return navigationIds;
		}
		return null;
	}	
	
	/**
	 * Returns the first cached alert whose id equals alertId, or null.
	 */
	public static AlertMaster getAlertsModel(long alertId){
		List list = DataModelsCache.getInstance().retrieve(AlertMaster.class.getName());
		int n = (list == null ? 0 : list.size());
		AlertMaster model = null;
		for (int i = 0; i < n; i++) {
			model = (AlertMaster) list.get(i);
			if (model.getId().longValue() == alertId) {
				return model;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first cached priority with this id, or null.
	 */
	public static AlertPriority getPriorityModel(long priorityId){
		List list = DataModelsCache.getInstance().retrieve(AlertPriority.class.getName());
		int n = (list == null ? 0 : list.size());
		AlertPriority model = null;
		for (int i = 0; i < n; i++) {
			model = (AlertPriority) list.get(i);
			if (model.getId().longValue() == priorityId) {
				return model;
			}
		}
		return null;
	}
	/**
	 * Returns the first cached navigation style with this id, or null.
	 */
	public static AlertNavigation getNavigationStyleModel(long navigationId){
		List list = DataModelsCache.getInstance().retrieve(AlertNavigation.class.getName());
		int n = (list == null ? 0 : list.size());
		AlertNavigation model = null;
		for (int i = 0; i < n; i++) {
			model = (AlertNavigation) list.get(i);
			if (model.getId().longValue() == navigationId) {
				return model;
			}
		}
		return null;
	}
	/**
	 * Reads the cached source types without refreshing them, unlike getAllSourceTypes, and returns
	 * the one with this id or null.
	 */
	public static AlertSourceType getSourceTypeModel(long sourceTypeId){
		List list = DataModelsCache.getInstance().retrieve(AlertSourceType.class.getName());
		int n = (list == null ? 0 : list.size());
		AlertSourceType model = null;
		for (int i = 0; i < n; i++) {
			model = (AlertSourceType) list.get(i);
			if (model.getId().longValue() == sourceTypeId) {
				return model;
			}
		}
		return null;
	}

	/**
	 * The Long is unboxed for the comparison, so a null argument is not accepted. Ids of 0 or
	 * below skip the scan and return "".
	 */
	public static final String getModeName(Long modeId){
		String modeName = "";
		if(modeId > 0){
			List list = DataModelsCache.getInstance().retrieve(AlertMode.class.getName());
			int n = (list == null ? 0 : list.size());
			AlertMode model = null;
			for (int i = 0; i < n; i++) {
				model = (AlertMode) list.get(i);
				// The id is narrowed to int and then widened to long to compare with the unboxed
				// argument. The name of the first equal entry is returned.
				if (model.getId().intValue() == modeId) {
					return model.getName();
				}
			}// for
			
		}return modeName;
	}

    public static final Long getModeId(String modeName){
    	Long modeId = -1L;
    	if (!StringUtils.isNull(modeName)) {
    		List list = DataModelsCache.getInstance().retrieve(AlertMode.class.getName());
    		int n = (list == null ? 0 : list.size());
    		AlertMode model = null;
    		for (int i = 0; i < n; i++) {
    			model = (AlertMode) list.get(i);
    			// Matches on the name ignoring case. Not found is -1.
    			if (model.getName().equalsIgnoreCase(modeName)) {
    				return model.getId();
    			}
    		}
    	}// if
    	return modeId;
    }

    /**
     * Matches the module name ignoring case, so "Admin" finds "admin". Returns the id as an int,
     * or -1 when not found.
     */
    public static final int getModuleId(String moduleName)
    {
    	if (!StringUtils.isNull(moduleName)) {
    		List modules = DataModelsCache.getInstance().retrieve(Module.class.getName());
    		int n = (modules == null ? 0 : modules.size());
    		Module module = null;
    		for (int i = 0; i < n; i++) {
    			module = (Module) modules.get(i);
    			if (module.getName().equalsIgnoreCase(moduleName)) {
    				return module.getId().intValue();
    			}
    		}
    	}// if
    	return -1;
    }
    
    /**
     * A non-positive id, or no match, gives null. Otherwise the consumer class string of the first
     * entry with that id is returned.
     */
    public static final String getPIEventConsumerClass(Long consumerId){
    	if(consumerId > 0){
    		List list = DataModelsCache.getInstance().retrieve(PiEventConsumers.class.getName());
    		int n = (list == null ? 0 : list.size());
    		PiEventConsumers model = null;
    		for (int i = 0; i < n; i++) {
    			model = (PiEventConsumers) list.get(i);
    			if (model.getId().intValue() == consumerId.longValue()) {
    				return model.getConsumerClass();
    			}
    		}// for
    		
    	}return null;
    }

    /**
     * Looks up the mode map row for one alert, priority and mode. It requires a non-blank mode and
     * positive alert and priority ids, otherwise it returns null.
     */
    public static final Node getModeParameters(long alertId, long priorityId, String modeId){
    	if (!StringUtils.isNull(modeId) && alertId > 0 && priorityId > 0) {
    		AlertModeMap alertModeMap = new AlertModeMap();
    		alertModeMap.setAlertId(alertId);
    		alertModeMap.setPriorityId(priorityId);
    		// The mode id arrives as a string and is parsed here. Long.valueOf throws
    		// NumberFormatException for text such as "abc".
    		alertModeMap.setModeId(Long.valueOf(modeId));
    		// Queries through the model object rather than the cache, using the three ids set
    		// above as the criteria.
    		List list = alertModeMap.retrieve();
    		if(list != null){
    			if(list.size()>0){
    				// Only the first returned row is used. Its parameter string is unmarshalled
    				// into a Node when it is not blank; otherwise the method returns null.
    				alertModeMap = (AlertModeMap) list.get(0);
    				if(!StringUtils.isNull(alertModeMap.getModeParameters()))
    					return (Node) CastorUtils.unmarshalString(alertModeMap.getModeParameters(),Node.class);
    			}
    		}
    	}
    	return null;
    }
	

    /**
     * Keys the map by the language's description, not its code, mapping to the language id in
     * cache order. Returns null when no languages are cached.
     */
    public static final Map<String,Long> getAllLanguages(){
    	List list = DataModelsCache.getInstance().retrieve(LanguageMaster.class.getName());
    	int n = (list == null ? 0 : list.size());
    	if(n>0){
    		LanguageMaster model = null;
    		Map<String,Long> languageIds = new LinkedHashMap<String,Long>();
    		for (int i = 0; i < n; i++) {
    			model = (LanguageMaster) list.get(i);
    			languageIds.put(model.getDescription(),model.getLanguageId());
    		}
    		return languageIds;
    	}
    	return null;
    }

}
