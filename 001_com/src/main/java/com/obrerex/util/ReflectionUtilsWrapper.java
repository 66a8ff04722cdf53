package com.obrerex.util;

/**
 * <b>Description:</b>
 * Singleton that creates objects from class names.
 */
public final class ReflectionUtilsWrapper {

	private static final ReflectionUtilsWrapper INSTANCE = new ReflectionUtilsWrapper();

	private ReflectionUtilsWrapper() {
	}

	/**
	 * <b>Description:</b>
	 * The single instance.
	 * @return
	 * ReflectionUtilsWrapper
	 */
	public static ReflectionUtilsWrapper getInstance() {
		return INSTANCE;
	}

	/**
	 * <b>Description:</b>
	 * New instance of the named class through its public no-arg constructor. The class is loaded
	 * with the context class loader of the current thread, falling back to this class's loader.
	 * @param className
	 * @return
	 * Object
	 * @throws ReflectiveOperationException when the class cannot be loaded or instantiated
	 */
	public Object getInstance(String className) throws ReflectiveOperationException {
		if (className == null) {
			throw new ClassNotFoundException("null class name");
		}
		Class<?> clazz;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			clazz = Class.forName(className.trim(), true, loader != null ? loader : ReflectionUtilsWrapper.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			clazz = Class.forName(className.trim());
		}
		return clazz.getDeclaredConstructor().newInstance();
	}
}
