package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class LanguageMaster.
 * A language.
 */
@Entity
@Table(name = "STI_LANGUAGE_MASTER")
public class LanguageMaster extends BaseModel {

	private static final long serialVersionUID = 1059091387778757766L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "LANGUAGE_ID")
	private Long languageId;

	@Column(name = "LANGUAGE_CD")
	private String languageCd;

	@Column(name = "COUNTRY_CD")
	private String countryCd;

	@Column(name = "CHAR_SET")
	private String charset;

	@Column(name = "DESCRIPTION")
	private String description;

	/**
	 * Creates an empty LanguageMaster.
	 */
	public LanguageMaster() {
	}

	/**
	 * Gets the languageId.
	 * @return the languageId
	 */
	public Long getLanguageId() {
		return languageId;
	}

	/**
	 * Sets the languageId.
	 * @param languageId the languageId
	 */
	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	/**
	 * Gets the languageCd.
	 * @return the languageCd
	 */
	public String getLanguageCd() {
		return languageCd;
	}

	/**
	 * Sets the languageCd.
	 * @param languageCd the languageCd
	 */
	public void setLanguageCd(String languageCd) {
		this.languageCd = languageCd;
	}

	/**
	 * Gets the countryCd.
	 * @return the countryCd
	 */
	public String getCountryCd() {
		return countryCd;
	}

	/**
	 * Sets the countryCd.
	 * @param countryCd the countryCd
	 */
	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	/**
	 * Gets the charset.
	 * @return the charset
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * Sets the charset.
	 * @param charset the charset
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Gets the description.
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 * @param description the description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
