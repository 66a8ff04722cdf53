package com.obrerex.db.model;

import com.obrerex.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.hibernate.type.Type;

/**
 * The Class BaseModel.
 * Superclass of every database model. Persists the instance through one Hibernate
 * SessionFactory, built on first use from <code>hibernate.cfg.xml</code> on the classpath;
 * system properties named <code>hibernate.*</code> (for example
 * <code>-Dhibernate.connection.url=...</code>) override the settings of that file.
 * <p>
 * Query by example uses every non-null property of the instance, the id included.
 * Query methods return a mutable list, empty when nothing matches, or null after a
 * logged failure. Insert, update and delete return false after a logged failure.
 * <p>
 * A transaction begun with {@link #beginTransaction()} is held for the current thread;
 * every operation of any model on that thread joins it until
 * {@link #endTransaction(Session, boolean)}. Outside of it each insert, update and delete
 * runs in a session and transaction of its own.
 */
@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public abstract class BaseModel implements Serializable {

	private static final long serialVersionUID = -4625843116785519302L;

	/** The Hibernate configuration resource. */
	public static final String CONFIG_FILE = "hibernate.cfg.xml";

	private static final String SETTINGS_PREFIX = "hibernate.";

	private static volatile SessionFactory sessionFactory = null;

	/** True while the session factory is being built, under the lock of this class. */
	private static boolean building = false;

	/** The session of the transaction begun on the current thread. */
	private static final ThreadLocal<Session> CURRENT_SESSION = new ThreadLocal<Session>();

	/**
	 * <b>Description:</b>
	 * Gets the session factory, building it on first use.
	 * @return
	 * SessionFactory
	 */
	protected static SessionFactory getSessionFactory() {
		SessionFactory factory = sessionFactory;
		if (factory == null) {
			synchronized (BaseModel.class) {
				factory = sessionFactory;
				if (factory == null) {
					// The lock is re-entrant: a model used while the build logs (a database
					// log appender) must not start a second build on the same thread.
					if (building) {
						throw new HibernateException("The session factory is being built");
					}
					building = true;
					try {
						org.hibernate.cfg.Configuration configuration =
							new org.hibernate.cfg.Configuration().configure(CONFIG_FILE);
						for (String name : System.getProperties().stringPropertyNames()) {
							if (name.startsWith(SETTINGS_PREFIX)) {
								configuration.setProperty(name, System.getProperty(name));
							}
						}
						factory = configuration.buildSessionFactory();
						sessionFactory = factory;
					}
					finally {
						building = false;
					}
				}
			}
		}
		return factory;
	}

	/**
	 * <b>Description:</b>
	 * Retrieves the rows matching the non-null properties of this instance
	 * (all rows when none is set).
	 * @return
	 * List
	 */
	public List retrieve() {
		return retrieve(null, null, null);
	}

	/**
	 * <b>Description:</b>
	 * Retrieves the rows matching every given criterion. The properties of this
	 * instance are not used.
	 * @param criteria collection of org.hibernate.criterion.Criterion
	 * @return
	 * List
	 */
	public List retrieve(Collection criteria) {
		return query("retrieving by criteria", session -> {
			Criteria query = session.createCriteria(getClass());
			if (criteria != null) {
				for (Object criterion : criteria) {
					query.add((Criterion) criterion);
				}
			}
			return query.list();
		});
	}

	/**
	 * <b>Description:</b>
	 * Runs the given HQL query as written.
	 * @param hql
	 * @return
	 * List
	 */
	public List retrieve(String hql) {
		return query("running [" + hql + "]", session ->
			session.createQuery(hql).list());
	}

	/**
	 * <b>Description:</b>
	 * Retrieves by example with optional HQL parts: the select clause (with the word
	 * select) is put before the from clause, the where clause (without the word where) is
	 * added to the example conditions, and the order-by clause is appended as written.
	 * Null parts are left out.
	 * @param selectClause
	 * @param whereClause
	 * @param orderByClause
	 * @return
	 * List
	 */
	public List retrieve(String selectClause, String whereClause,
			String orderByClause) {
		return query("retrieving by example", session ->
			exampleQuery(session, selectClause, whereClause, orderByClause).list());
	}

	/**
	 * <b>Description:</b>
	 * Retrieves by example, ordered by the given clause (for example " order by xmlName").
	 * @param orderByClause
	 * @return
	 * List
	 */
	public List retrieveOrderBy(String orderByClause) {
		return retrieve(null, null, orderByClause);
	}

	/**
	 * <b>Description:</b>
	 * Retrieves all rows of this model.
	 * @return
	 * List
	 */
	public List retrieveAll() {
		return query("retrieving all rows", session ->
			session.createQuery("from " + getMetadata().getEntityName()).list());
	}

	/**
	 * <b>Description:</b>
	 * Searches by example, like {@link #retrieve()}.
	 * @return
	 * List
	 */
	public List searchData() {
		return retrieve(null, null, null);
	}

	/**
	 * <b>Description:</b>
	 * Searches by example, ordered by the given clause.
	 * @param orderByClause
	 * @return
	 * List
	 */
	public List searchData(String orderByClause) {
		return retrieve(null, null, orderByClause);
	}

	/**
	 * <b>Description:</b>
	 * Inserts this instance and sets the generated id on it.
	 * @return
	 * boolean
	 */
	public boolean insertData() {
		return write("inserting", session -> session.save(this));
	}

	/**
	 * <b>Description:</b>
	 * Updates the row of this instance (its id must be set).
	 * @return
	 * boolean
	 */
	public boolean updateData() {
		return write("updating", session -> {
			if (getMetadata().getIdentifier(this) == null) {
				throw new HibernateException("No id set on the instance to update");
			}
			session.merge(this);
		});
	}

	/**
	 * <b>Description:</b>
	 * Deletes the row of this instance when its id is set, otherwise every row matching
	 * the non-null properties (all rows when none is set). Deleting a missing row succeeds.
	 * @return
	 * boolean
	 */
	public boolean deleteData() {
		return write("deleting", session -> {
			Serializable id = getMetadata().getIdentifier(this);
			if (id != null) {
				Object row = session.get(getClass(), id);
				if (row != null) {
					session.delete(row);
				}
			}
			else {
				for (Object row : exampleQuery(session, null, null, null).list()) {
					session.delete(row);
				}
			}
		});
	}

	/**
	 * <b>Description:</b>
	 * Opens (or joins) the session of the current thread and begins a transaction on it.
	 * @return
	 * Session
	 */
	public Session beginTransaction() {
		Session session = CURRENT_SESSION.get();
		if (session == null || !session.isOpen()) {
			session = getSessionFactory().openSession();
			CURRENT_SESSION.set(session);
		}
		if (!session.getTransaction().isActive()) {
			session.beginTransaction();
		}
		return session;
	}

	/**
	 * <b>Description:</b>
	 * Commits (commit true) or rolls back the transaction of the session, then closes it.
	 * A failed commit is rolled back, logged and rethrown.
	 * @param session
	 * @param commit
	 * void
	 */
	public void endTransaction(Session session, boolean commit) {
		try {
			if (session != null && session.isOpen()) {
				Transaction transaction = session.getTransaction();
				if (transaction.isActive()) {
					if (commit) {
						transaction.commit();
					}
					else {
						transaction.rollback();
					}
				}
			}
		}
		catch (RuntimeException e) {
			Logger.error("Error occurred while ending the transaction", BaseModel.class, e);
			rollback(session.getTransaction());
			throw e;
		}
		finally {
			if (session != null && session.isOpen()) {
				session.close();
			}
			if (session == null || CURRENT_SESSION.get() == session) {
				CURRENT_SESSION.remove();
			}
		}
	}

	/**
	 * Gets the Hibernate metadata of this model class.
	 */
	private ClassMetadata getMetadata() {
		ClassMetadata metadata = getSessionFactory().getClassMetadata(getClass());
		if (metadata == null) {
			throw new MappingException("Model not mapped in " + CONFIG_FILE + ": "
					+ getClass().getName());
		}
		return metadata;
	}

	/**
	 * Builds the HQL query of the non-null properties (id included) of this instance.
	 */
	private Query exampleQuery(Session session, String selectClause, String whereClause,
			String orderByClause) {
		ClassMetadata metadata = getMetadata();
		Map<String, Object> conditions = new LinkedHashMap<String, Object>();
		Serializable id = metadata.getIdentifier(this);
		if (id != null) {
			conditions.put(metadata.getIdentifierPropertyName(), id);
		}
		String[] names = metadata.getPropertyNames();
		Type[] types = metadata.getPropertyTypes();
		Object[] values = metadata.getPropertyValues(this);
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null && !types[i].isCollectionType()) {
				conditions.put(names[i], values[i]);
			}
		}
		StringBuilder hql = new StringBuilder();
		if (selectClause != null) {
			hql.append(selectClause).append(' ');
		}
		hql.append("from ").append(metadata.getEntityName());
		int index = 0;
		for (String name : conditions.keySet()) {
			hql.append(index == 0 ? " where " : " and ").append(name).append(" = :p").append(index);
			index++;
		}
		if (whereClause != null) {
			hql.append(index == 0 ? " where (" : " and (").append(whereClause).append(')');
		}
		if (orderByClause != null) {
			hql.append(orderByClause);
		}
		Query query = session.createQuery(hql.toString());
		index = 0;
		for (Object value : conditions.values()) {
			query.setParameter("p" + index, value);
			index++;
		}
		return query;
	}

	/**
	 * Runs a query in the session of the current thread, or in a new one.
	 */
	private List query(String action, Function<Session, List> work) {
		Session joined = CURRENT_SESSION.get();
		Session session = null;
		try {
			session = (joined != null) ? joined : getSessionFactory().openSession();
			return new ArrayList(work.apply(session));
		}
		catch (RuntimeException e) {
			Logger.error("Error occurred while " + action + " of " + getClass().getName(),
					BaseModel.class, e);
			return null;
		}
		finally {
			if (joined == null && session != null && session.isOpen()) {
				session.close();
			}
		}
	}

	/**
	 * Runs a change in the transaction of the current thread, or in a new session and
	 * transaction.
	 */
	private boolean write(String action, Consumer<Session> work) {
		Session joined = CURRENT_SESSION.get();
		Session session = null;
		Transaction transaction = null;
		try {
			if (joined != null) {
				work.accept(joined);
				joined.flush();
			}
			else {
				session = getSessionFactory().openSession();
				transaction = session.beginTransaction();
				work.accept(session);
				transaction.commit();
			}
			return true;
		}
		catch (RuntimeException e) {
			rollback(transaction);
			Logger.error("Error occurred while " + action + " " + getClass().getName(),
					BaseModel.class, e);
			return false;
		}
		finally {
			if (session != null && session.isOpen()) {
				session.close();
			}
		}
	}

	/**
	 * Rolls back an active transaction, logging a failure.
	 */
	private static void rollback(Transaction transaction) {
		try {
			if (transaction != null && transaction.isActive()) {
				transaction.rollback();
			}
		}
		catch (RuntimeException e) {
			Logger.error("Error occurred while rolling back", BaseModel.class, e);
		}
	}
}
