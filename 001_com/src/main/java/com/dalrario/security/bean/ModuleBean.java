/*
 * Serializable module record whose natural order comes only from moduleordering, so sorting a list
 * of these beans, for example with Collections.sort, puts them in ascending order of that number.
 * Only id, languageCd and url can be read back here; the other fields have setters alone.
 */
package com.dalrario.security.bean;

import java.io.Serializable;

/**
 * The Class ModuleBean.
 * A module granted to a user through one of the user's groups.
 */
public class ModuleBean implements Comparable<ModuleBean>, Serializable {

	private static final long serialVersionUID = 8396034512245092853L;

	private long id = 0;
	private String name = null;
	private int groupId = 0;
	private Long domainId = null;
	private String languageCd = null;
	private Boolean mobileSpecific = null;
	private String url = null;
	private int moduleordering = 0;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public String getLanguageCd() {
		return languageCd;
	}

	public void setLanguageCd(String languageCd) {
		this.languageCd = languageCd;
	}

	public void setMobileSpecific(Boolean mobileSpecific) {
		this.mobileSpecific = mobileSpecific;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setModuleordering(int moduleordering) {
		this.moduleordering = moduleordering;
	}

	/**
	 * <b>Description:</b> Orders modules by their module ordering.
	 */
	public int compareTo(ModuleBean other) {
		// Integer.compare cannot overflow the way a subtraction of the two orderings could.
		// Ordering 3 against 7 gives a negative result, so 3 sorts first; equal orderings give 0
		// even when the other fields differ.
		return Integer.compare(moduleordering, other.moduleordering);
	}
}
