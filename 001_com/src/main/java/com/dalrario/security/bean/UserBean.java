/*
 * Serializable record of one user's profile: identity, contact details, locale, domain,
 * organisation, groups, modules, preferences and mobile devices, mostly held through plain
 * accessors. Every construction makes sure the shared default domain and language ids are loaded
 * from DataModelsCacheHelper. getDomainId and getLanguageId fall back to those defaults when the
 * instance's own value is null. Lists and maps are stored and returned as the same objects the
 * caller passed in.
 */
package com.dalrario.security.bean;

import com.dalrario.db.model.util.DataModelsCacheHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserBean implements Serializable {
    private Map modulePreferencesMap = null;

    private Map userPreferencesMap = null;

    private static final long serialVersionUID = 3064688479913636196L;

    private int userId = 0;

    private String firstName = null;

    private String lastName = null;

    private String email = null;

    private String phoneNumber = null;

    /**
     * Null means the shared default language id is used; see getLanguageId.
     */
    private Long languageId;
    
    /**
     * Null means the shared default domain id is used; see getDomainId.
     */
    private Long domainId;
    
    private String languageCd;

    private String countryCd;

    private String languageCharSet;

    private String loginId;

    private boolean passwordPrompt = false;

    private String userUniqueId = null;

    private List userPreferencesList = null;
    
    private boolean isActive = false;
    
    private Long organizationId;
    
    private List modules = null;
    
    private List<Long> groups = null;
    
    private ArtifactDataBean artifactDataBean = null;
    
    private List<MobileProviderBean> mobileDevices = null;
    
    /**
     * Shared by all instances and, being static, not part of the serialized form.
     * initializeConstants fills it in lazily.
     */
    private static Long DEFAULT_LANGUAGE_ID = null;
    
    private static Long DEFAULT_DOMAIN_ID = null;

    private String timeZone = null;

    /**
     * Runs the default lookup on every construction, so creating a bean can call into the
     * data-model cache.
     */
    public UserBean() {
        initializeConstants();
    }
    
    /**
     * A default is fetched only while it is null or zero. Once a nonzero id has been obtained,
     * later constructions skip the lookup, while a zero or null result is looked up again on the
     * next construction. The domain id is looked up with the "$SELF$" key and the language id with
     * the "en" and "US" pair.
     */
    private static void initializeConstants() {
        if (DEFAULT_DOMAIN_ID == null || DEFAULT_DOMAIN_ID.longValue() == 0L) {
            DEFAULT_DOMAIN_ID = DataModelsCacheHelper.getDomainId("$SELF$");
        }
        if (DEFAULT_LANGUAGE_ID == null || DEFAULT_LANGUAGE_ID.longValue() == 0L) {
            DEFAULT_LANGUAGE_ID = DataModelsCacheHelper.getLanguageId("en", "US");
        }
    }

    public List<Long> getGroups() {
        return groups;
    }

    public void setGroups(List<Long> groups) {
        this.groups = groups;
    }

    public List getModules() {
        return modules;
    }

    public void setModules(List modules) {
        this.modules = modules;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Copies the group list into a new array sized to the list. For example, a list of 3 ids gives
     * a Long[3], an empty list gives an empty array, and a null list gives null.
     */
    public Long[] getGroupIds() {
        return groups != null ? groups.toArray(new Long[groups.size()]) : null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The fallback is applied on each read, so calling setLanguageId(null) brings back the shared
     * default. That default can itself still be null when its lookup produced no value.
     */
    public Long getLanguageId() {
        return (languageId == null) ? DEFAULT_LANGUAGE_ID : languageId;
    }

    public void setLanguageId(Long languageId) {
        this.languageId = languageId;
    }

    public void setLanguageCharSet(String languageCharSet) {
        this.languageCharSet = languageCharSet;
    }

    public String getLanguageCharSet() {
        return languageCharSet;
    }

    public String getLanguageCd() {
        return languageCd;
    }

    public void setLanguageCd(String languageCd) {
        this.languageCd = languageCd;
    }

    /**
     * Uses the same read-time fallback as getLanguageId, here with the shared default domain id.
     */
    public Long getDomainId() {
        return domainId == null ? DEFAULT_DOMAIN_ID : domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean isPasswordPrompt() {
        return passwordPrompt;
    }

    public void setPasswordPrompt(boolean passwordPrompt) {
        this.passwordPrompt = passwordPrompt;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public List getUserPreferencesList() {
        return userPreferencesList;
    }

    public void setUserPreferencesList(List userPreferencesList) {
        this.userPreferencesList = userPreferencesList;
    }

    public void setModulePreferencesMap(Map modulePreferencesMap) {
        this.modulePreferencesMap = modulePreferencesMap;
    }

    public Map getModulePreferencesMap() {
        return modulePreferencesMap;
    }

    public void setUserPreferencesMap(Map userPreferencesMap) {
        this.userPreferencesMap = userPreferencesMap;
    }

    public Map getUserPreferencesMap() {
        return userPreferencesMap;
    }

    public void setArtifactDataBean(ArtifactDataBean artifactDataBean) {
        this.artifactDataBean = artifactDataBean;
    }

    public ArtifactDataBean getArtifactDataBean() {
        return artifactDataBean;
    }

    public String getCountryCd() {
        return countryCd;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public List<MobileProviderBean> getMobileDevices() {
        return mobileDevices;
    }

    public void setMobileDevices(List<MobileProviderBean> mobileDevices) {
        this.mobileDevices = mobileDevices;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
