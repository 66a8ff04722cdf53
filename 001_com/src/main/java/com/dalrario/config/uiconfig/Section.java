/*
 * Holds one node of a configuration definition tree: its display attributes, an optional value and
 * an ordered list of child sections that addSection appends to. Callers read the children as a
 * fresh array, as a count, or as an enumeration over the live list.
 */
package com.dalrario.config.uiconfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The Class Section.
 * A section of a configuration definition file: its attributes, its value and its nested
 * sections.
 */
public class Section {

	private String name = null;
	private String displayname = null;
	private boolean isvisible = false;
	private String fieldType = null;
	private boolean isPasswordEncrypted = false;
	private int order = 0;
	private String value = null;
	/**
	 * Children keep insertion order; the list starts empty, so the readers below never return
	 * null.
	 */
	private List<Section> sections = new ArrayList<Section>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public boolean getIsvisible() {
		return isvisible;
	}

	public void setIsvisible(boolean isvisible) {
		this.isvisible = isvisible;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public boolean getIsPasswordEncrypted() {
		return isPasswordEncrypted;
	}

	public void setIsPasswordEncrypted(boolean isPasswordEncrypted) {
		this.isPasswordEncrypted = isPasswordEncrypted;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the nested sections, an empty array when there are none
	 */
	public Section[] getSection() {
		// A new array is built on each call, so changing it leaves this section's children
		// untouched.
		return sections.toArray(new Section[sections.size()]);
	}

	public void addSection(Section section) {
		sections.add(section);
	}

	public int getSectionCount() {
		return sections.size();
	}

	/**
	 * Backed by the live list, so adding a section while enumerating can make the enumeration
	 * fail.
	 */
	public Enumeration enumerateSection() {
		return Collections.enumeration(sections);
	}
}
