package com.obrerex.util;

import java.util.ArrayList;
import java.util.List;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;

/**
 * <b>Description:</b>
 * JNDI helpers: look up resources and list the JDBC resources bound under
 * <code>java:comp/env/jdbc</code> and the JMS resources bound under <code>java:comp/env/jms</code>.
 * JDBC names may carry the marker {@link #JNDI_SUFFIX} to tell them apart from locally configured
 * datasource names. The initial contexts are not closed: in-memory naming providers (such as
 * simple-jndi in shared mode) drop their bindings on close.
 */
public final class JNDIUtils {

	/**
	 * Marker appended to a JDBC resource name to show it is a JNDI datasource, e.g. "MainDS(jndi)".
	 */
	public static final String JNDI_SUFFIX = "(jndi)";

	private static final String JDBC_CONTEXT = "java:comp/env/jdbc";

	private static final String JMS_CONTEXT = "java:comp/env/jms";

	private JNDIUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Object bound under the given name in the initial context, e.g. a JMS ConnectionFactory for
	 * "java:comp/env/jms/ConnectionFactory".
	 * @param jndiName
	 * @return
	 * Object
	 * @throws NamingException when the name is not bound or no naming service is available
	 */
	public static Object getJNDIResouceSource(String jndiName) throws NamingException {
		if (jndiName == null) {
			throw new NameNotFoundException("null JNDI name");
		}
		return new InitialContext().lookup(jndiName);
	}

	/**
	 * <b>Description:</b>
	 * Full names of the JMS resources bound under java:comp/env/jms, e.g.
	 * "java:comp/env/jms/ConnectionFactory".
	 * @param withSuffix true to append {@link #JNDI_SUFFIX} to every name
	 * @return
	 * List of String, empty when the context is missing or cannot be listed
	 */
	public static List getAllJMSJNDIResouceNames(boolean withSuffix) {
		return getResourceNames(JMS_CONTEXT, JMS_CONTEXT + "/", withSuffix);
	}

	/**
	 * <b>Description:</b>
	 * Names of the JDBC resources bound under java:comp/env/jdbc, relative to that context
	 * (e.g. "MainDS" for java:comp/env/jdbc/MainDS).
	 * @param withSuffix true to append {@link #JNDI_SUFFIX} to every name, e.g. "MainDS(jndi)"
	 * @return
	 * List of String, empty when the context is missing or cannot be listed
	 */
	public static List getAllJDBCJNDIResouceNames(boolean withSuffix) {
		return getResourceNames(JDBC_CONTEXT, "", withSuffix);
	}

	/**
	 * <b>Description:</b>
	 * Names bound below the given context; empty when the context is missing or cannot be listed.
	 * @param contextName
	 * @param prefix text put before each name relative to the context
	 * @param withSuffix
	 * @return
	 * List of String
	 */
	private static List<String> getResourceNames(String contextName, String prefix, boolean withSuffix) {
		List<String> names = new ArrayList<String>();
		try {
			collectNames(new InitialContext(), contextName, prefix, withSuffix, names);
		} catch (NameNotFoundException | NoInitialContextException e) {
			if (Logger.isDebugEnabled(JNDIUtils.class)) {
				Logger.debug("No resources bound under [" + contextName + "]: " + e.getMessage(), JNDIUtils.class);
			}
			names.clear();
		} catch (NamingException e) {
			Logger.warn("Unable to list the resources under [" + contextName + "]: " + e, JNDIUtils.class);
			names.clear();
		}
		return names;
	}

	/**
	 * <b>Description:</b>
	 * True when the datasource name carries the JNDI marker {@link #JNDI_SUFFIX}.
	 * @param name
	 * @return
	 * boolean
	 */
	public static boolean hasSuffix(String name) {
		return name != null && name.endsWith(JNDI_SUFFIX);
	}

	/**
	 * <b>Description:</b>
	 * Adds the names bound below the given context name, descending into sub-contexts.
	 * @param context initial context
	 * @param contextName name of the context to list
	 * @param prefix text put before each name relative to the listed context
	 * @param withSuffix
	 * @param names receives the names
	 * @throws NameNotFoundException when nothing is bound under the context name
	 * @throws NamingException
	 */
	private static void collectNames(Context context, String contextName, String prefix, boolean withSuffix,
			List<String> names) throws NamingException {
		Object bound = context.lookup(contextName);
		if (!(bound instanceof Context)) {
			throw new NameNotFoundException("[" + contextName + "] is not a naming context");
		}
		collectNames((Context) bound, prefix, withSuffix, names);
	}

	/**
	 * <b>Description:</b>
	 * Adds the names bound in the given context, descending into sub-contexts.
	 * @param context context to list
	 * @param prefix text put before each name relative to the context
	 * @param withSuffix
	 * @param names receives the names
	 * @throws NamingException
	 */
	private static void collectNames(Context context, String prefix, boolean withSuffix, List<String> names)
			throws NamingException {
		NamingEnumeration<Binding> bindings = context.listBindings("");
		try {
			while (bindings.hasMore()) {
				Binding binding = bindings.next();
				if (binding.getObject() instanceof Context) {
					collectNames((Context) binding.getObject(), prefix + binding.getName() + "/", withSuffix, names);
				} else {
					names.add(prefix + binding.getName() + (withSuffix ? JNDI_SUFFIX : ""));
				}
			}
		} finally {
			bindings.close();
		}
	}
}
