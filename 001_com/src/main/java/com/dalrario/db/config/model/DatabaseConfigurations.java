package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The Class DatabaseConfigurations.
 * Settings of a named datasource.
 */
@Entity
@Table(name = "STI_DATABASE_CONFIGURATIONS")
public class DatabaseConfigurations extends BaseModel {

	private static final long serialVersionUID = 725668118051931008L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "DATASOURCE_NAME")
	private String datasourceName;

	@Column(name = "DATABASE_CONNECTION_TYPE_ID")
	private Long databaseConnectionTypeId;

	@Column(name = "DATABASE_TYPE_ID")
	private Long databaseTypeId;

	@Column(name = "DB_URL")
	private String url;

	@Column(name = "USER_NAME")
	private String userName;

	@Column(name = "DB_PASSWORD")
	private String password;

	@Column(name = "CONNECTION_PROPERTIES")
	private String connectionProperties;

	@Column(name = "VALIDATION_QUERY")
	private String validationQuery;

	@Column(name = "DEFAULT_AUTO_COMMIT")
	private Boolean defaultAutoCommit;

	@Column(name = "TEST_ON_BORROW")
	private Boolean testOnBorrow;

	@Column(name = "TEST_WHILE_IDLE")
	private Boolean testWhileIdle;

	@Column(name = "INITIAL_SIZE")
	private Integer initialSize;

	@Column(name = "MIN_IDLE")
	private Integer minIdle;

	@Column(name = "MAX_IDLE")
	private Integer maxIdle;

	@Column(name = "MAX_ACTIVE")
	private Integer maxActive;

	@Column(name = "MAX_WAIT")
	private Long maxWait;

	/**
	 * Creates an empty DatabaseConfigurations.
	 */
	public DatabaseConfigurations() {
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
	 * Gets the datasourceName.
	 * @return the datasourceName
	 */
	public String getDatasourceName() {
		return datasourceName;
	}

	/**
	 * Sets the datasourceName.
	 * @param datasourceName the datasourceName
	 */
	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	/**
	 * Gets the databaseConnectionTypeId.
	 * @return the databaseConnectionTypeId
	 */
	public Long getDatabaseConnectionTypeId() {
		return databaseConnectionTypeId;
	}

	/**
	 * Sets the databaseConnectionTypeId.
	 * @param databaseConnectionTypeId the databaseConnectionTypeId
	 */
	public void setDatabaseConnectionTypeId(Long databaseConnectionTypeId) {
		this.databaseConnectionTypeId = databaseConnectionTypeId;
	}

	/**
	 * Gets the databaseTypeId.
	 * @return the databaseTypeId
	 */
	public Long getDatabaseTypeId() {
		return databaseTypeId;
	}

	/**
	 * Sets the databaseTypeId.
	 * @param databaseTypeId the databaseTypeId
	 */
	public void setDatabaseTypeId(Long databaseTypeId) {
		this.databaseTypeId = databaseTypeId;
	}

	/**
	 * Gets the url.
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the url.
	 * @param url the url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gets the userName.
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the userName.
	 * @param userName the userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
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
	 * Gets the connectionProperties.
	 * @return the connectionProperties
	 */
	public String getConnectionProperties() {
		return connectionProperties;
	}

	/**
	 * Sets the connectionProperties.
	 * @param connectionProperties the connectionProperties
	 */
	public void setConnectionProperties(String connectionProperties) {
		this.connectionProperties = connectionProperties;
	}

	/**
	 * Gets the validationQuery.
	 * @return the validationQuery
	 */
	public String getValidationQuery() {
		return validationQuery;
	}

	/**
	 * Sets the validationQuery.
	 * @param validationQuery the validationQuery
	 */
	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

	/**
	 * Gets the defaultAutoCommit.
	 * @return the defaultAutoCommit
	 */
	public Boolean getDefaultAutoCommit() {
		return defaultAutoCommit;
	}

	/**
	 * Sets the defaultAutoCommit.
	 * @param defaultAutoCommit the defaultAutoCommit
	 */
	public void setDefaultAutoCommit(Boolean defaultAutoCommit) {
		this.defaultAutoCommit = defaultAutoCommit;
	}

	/**
	 * Gets the testOnBorrow.
	 * @return the testOnBorrow
	 */
	public Boolean getTestOnBorrow() {
		return testOnBorrow;
	}

	/**
	 * Sets the testOnBorrow.
	 * @param testOnBorrow the testOnBorrow
	 */
	public void setTestOnBorrow(Boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	/**
	 * Gets the testWhileIdle.
	 * @return the testWhileIdle
	 */
	public Boolean getTestWhileIdle() {
		return testWhileIdle;
	}

	/**
	 * Sets the testWhileIdle.
	 * @param testWhileIdle the testWhileIdle
	 */
	public void setTestWhileIdle(Boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	/**
	 * Gets the initialSize.
	 * @return the initialSize
	 */
	public Integer getInitialSize() {
		return initialSize;
	}

	/**
	 * Sets the initialSize.
	 * @param initialSize the initialSize
	 */
	public void setInitialSize(Integer initialSize) {
		this.initialSize = initialSize;
	}

	/**
	 * Gets the minIdle.
	 * @return the minIdle
	 */
	public Integer getMinIdle() {
		return minIdle;
	}

	/**
	 * Sets the minIdle.
	 * @param minIdle the minIdle
	 */
	public void setMinIdle(Integer minIdle) {
		this.minIdle = minIdle;
	}

	/**
	 * Gets the maxIdle.
	 * @return the maxIdle
	 */
	public Integer getMaxIdle() {
		return maxIdle;
	}

	/**
	 * Sets the maxIdle.
	 * @param maxIdle the maxIdle
	 */
	public void setMaxIdle(Integer maxIdle) {
		this.maxIdle = maxIdle;
	}

	/**
	 * Gets the maxActive.
	 * @return the maxActive
	 */
	public Integer getMaxActive() {
		return maxActive;
	}

	/**
	 * Sets the maxActive.
	 * @param maxActive the maxActive
	 */
	public void setMaxActive(Integer maxActive) {
		this.maxActive = maxActive;
	}

	/**
	 * Gets the maxWait.
	 * @return the maxWait
	 */
	public Long getMaxWait() {
		return maxWait;
	}

	/**
	 * Sets the maxWait.
	 * @param maxWait the maxWait
	 */
	public void setMaxWait(Long maxWait) {
		this.maxWait = maxWait;
	}
}
