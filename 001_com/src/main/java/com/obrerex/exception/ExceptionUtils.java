package com.obrerex.exception;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * <b>Description:</b>
 * Helpers to inspect exception chains.
 */
public final class ExceptionUtils {

	private ExceptionUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Message of the deepest cause in the chain of the given throwable (the throwable itself
	 * when it has no cause). A cyclic chain stops at the last cause not seen before.
	 * @param throwable
	 * @return
	 * String, null for a null throwable or a deepest cause without message
	 */
	public static String getEHStackRootCauseMessage(Throwable throwable) {
		if (throwable == null) {
			return null;
		}
		Throwable root = throwable;
		Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
		seen.add(root);
		while (root.getCause() != null && seen.add(root.getCause())) {
			root = root.getCause();
		}
		return root.getMessage();
	}
}
