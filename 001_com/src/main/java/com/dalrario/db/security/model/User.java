package com.dalrario.db.security.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class User.
 * An application user; the password is stored encrypted.
 */
@Entity
@Table(name = "STI_USER")
public class User extends BaseModel {

	private static final long serialVersionUID = 685569647780276587L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "LOGIN_ID")
	private String loginId;

	@Column(name = "USER_PASSWORD")
	private String password;

	@Column(name = "FIRST_NAME")
	private String firstName;

	@Column(name = "LAST_NAME")
	private String lastName;

	@Column(name = "EMAIL")
	private String email;

	@Column(name = "PHONE_NO")
	private String phoneNo;

	@Column(name = "DOMAIN_ID")
	private Long domainId;

	@Column(name = "CHANGE_PASSWORD")
	private Boolean changePassword;

	@Column(name = "IS_ACTIVE")
	private Boolean active;

	@Column(name = "ORGANIZATION_ID")
	private Long organizationId;

	/**
	 * Creates an empty User.
	 */
	public User() {
	}

	/**
	 * Gets the id.
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * @param id the id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the loginId.
	 * @return the loginId
	 */
	public String getLoginId() {
		return loginId;
	}

	/**
	 * Sets the loginId.
	 * @param loginId the loginId
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Gets the password.
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password.
	 * @param password the password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the firstName.
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Sets the firstName.
	 * @param firstName the firstName
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Gets the lastName.
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the lastName.
	 * @param lastName the lastName
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Gets the email.
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the email.
	 * @param email the email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Gets the phoneNo.
	 * @return the phoneNo
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * Gets the domainId.
	 * @return the domainId
	 */
	public Long getDomainId() {
		return domainId;
	}

	/**
	 * Sets the domainId.
	 * @param domainId the domainId
	 */
	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	/**
	 * Gets the changePassword.
	 * @return the changePassword
	 */
	public Boolean getChangePassword() {
		return changePassword;
	}

	/**
	 * Sets the changePassword.
	 * @param changePassword the changePassword
	 */
	public void setChangePassword(Boolean changePassword) {
		this.changePassword = changePassword;
	}

	/**
	 * Gets the active.
	 * @return the active
	 */
	public Boolean getActive() {
		return active;
	}

	/**
	 * Sets the active.
	 * @param active the active
	 */
	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * Gets the organizationId.
	 * @return the organizationId
	 */
	public Long getOrganizationId() {
		return organizationId;
	}

	/**
	 * Sets the organizationId.
	 * @param organizationId the organizationId
	 */
	public void setOrganizationId(Long organizationId) {
		this.organizationId = organizationId;
	}
}
