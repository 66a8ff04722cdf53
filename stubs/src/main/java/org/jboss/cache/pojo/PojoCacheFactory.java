/*
 * Stand-in for the PojoCacheFactory of the JBoss PojoCache library, which no package registry
 * serves: builds a started, in-memory, map-backed PojoCache. The configuration file name is kept
 * but not read, as there is no cluster to configure. Not the library's code.
 */
package org.jboss.cache.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates PojoCache instances.
 */
public final class PojoCacheFactory {

	private PojoCacheFactory() {
	}

	/**
	 * Builds a started cache for the given configuration file name.
	 */
	public static PojoCache createCache(String configFile) {
		return new InMemoryPojoCache(configFile);
	}

	private static final class InMemoryPojoCache implements PojoCache {
		private final String configFile;
		private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
		private final List<Object> listeners = new ArrayList<Object>();
		private volatile boolean started = true;

		private InMemoryPojoCache(String configFile) {
			this.configFile = configFile;
		}

		public void start() {
			started = true;
		}

		public void stop() {
			started = false;
		}

		public void destroy() {
			objects.clear();
			listeners.clear();
			started = false;
		}

		public void addListener(Object listener) {
			listeners.add(listener);
		}

		public Object attach(String id, Object pojo) {
			checkStarted();
			return objects.put(id, pojo);
		}

		public Object find(String id) {
			checkStarted();
			return objects.get(id);
		}

		public Object detach(String id) {
			checkStarted();
			return objects.remove(id);
		}

		private void checkStarted() {
			if (!started) {
				throw new IllegalStateException("Cache built from " + configFile + " is not started");
			}
		}
	}
}
