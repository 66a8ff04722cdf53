package com.obrerex.util;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * <b>Description:</b>
 * Array helpers: append an element, concatenate two arrays and test membership. The given
 * arrays are never modified; a new array is returned.
 */
public final class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Copy of the array with the element appended. For a null array the result is a one-element
	 * array whose component type is the element's class.
	 * @param array
	 * @param element
	 * @return
	 * T[]
	 * @throws IllegalArgumentException when both the array and the element are null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] add(T[] array, T element) {
		if (array == null) {
			if (element == null) {
				throw new IllegalArgumentException("Array and element cannot both be null");
			}
			T[] result = (T[]) Array.newInstance(element.getClass(), 1);
			result[0] = element;
			return result;
		}
		T[] result = Arrays.copyOf(array, array.length + 1);
		result[array.length] = element;
		return result;
	}

	/**
	 * <b>Description:</b>
	 * Concatenation of both arrays, first then second. A null part counts as empty; the result is
	 * null when both are null. The component type is that of the first non-null array.
	 * @param first
	 * @param second
	 * @return
	 * T[]
	 */
	public static <T> T[] add(T[] first, T[] second) {
		if (first == null) {
			return second == null ? null : second.clone();
		}
		if (second == null) {
			return first.clone();
		}
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * <b>Description:</b>
	 * Concatenation of both arrays into a new array of the given component type. A null part
	 * counts as empty; the result is null when both are null.
	 * @param first
	 * @param second
	 * @param componentType
	 * @return
	 * T[]
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] add(T[] first, T[] second, Class<T> componentType) {
		if (first == null && second == null) {
			return null;
		}
		int firstLength = first == null ? 0 : first.length;
		int secondLength = second == null ? 0 : second.length;
		T[] result = (T[]) Array.newInstance(componentType, firstLength + secondLength);
		if (first != null) {
			System.arraycopy(first, 0, result, 0, firstLength);
		}
		if (second != null) {
			System.arraycopy(second, 0, result, firstLength, secondLength);
		}
		return result;
	}

	/**
	 * <b>Description:</b>
	 * True when the array holds an element equal to the value (null matches null).
	 * @param array
	 * @param value
	 * @return
	 * boolean, false for a null array
	 */
	public static boolean contains(Object[] array, Object value) {
		if (array == null) {
			return false;
		}
		for (Object element : array) {
			if (value == null ? element == null : value.equals(element)) {
				return true;
			}
		}
		return false;
	}
}
