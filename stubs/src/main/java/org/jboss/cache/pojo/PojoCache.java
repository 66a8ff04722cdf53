/*
 * Stand-in for the PojoCache interface of the JBoss PojoCache library, which no package
 * registry serves: the members the project calls, backed by an in-memory map (see
 * PojoCacheFactory). Not the library's code.
 */
package org.jboss.cache.pojo;

/**
 * An object cache keyed by string id.
 */
public interface PojoCache {

	/** Makes the cache usable again after stop(). */
	void start() throws Exception;

	/** Makes the cache refuse attach, find and detach until start() is called. */
	void stop() throws Exception;

	/** Drops every stored object and stops the cache. */
	void destroy() throws Exception;

	/** Registers a listener object. */
	void addListener(Object listener);

	/** Stores pojo under id and returns the object stored there before, if any. */
	Object attach(String id, Object pojo);

	/** Returns the object stored under id, or null. */
	Object find(String id) throws Exception;

	/** Removes and returns the object stored under id. */
	Object detach(String id) throws Exception;
}
