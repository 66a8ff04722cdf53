package com.obrerex.util;

import com.obrerex.exception.EHRuntimeException;

import java.io.StringReader;

import org.exolab.castor.xml.Unmarshaller;

/**
 * <b>Description:</b>
 * Castor XML helpers using the default introspection of the target class.
 */
public final class CastorUtils {

	private CastorUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Unmarshals XML text into an instance of the given class.
	 * @param xml
	 * @param type
	 * @return
	 * Object, null for null or blank text
	 * @throws EHRuntimeException when the text cannot be unmarshalled
	 */
	public static Object unmarshalString(String xml, Class<?> type) {
		if (StringUtils.isNull(xml)) {
			return null;
		}
		try {
			Unmarshaller unmarshaller = new Unmarshaller(type);
			if (type != null && type.getClassLoader() != null) {
				unmarshaller.setClassLoader(type.getClassLoader());
			}
			return unmarshaller.unmarshal(new StringReader(xml));
		} catch (Exception e) {
			throw new EHRuntimeException("Unable to unmarshal XML into ["
					+ (type == null ? null : type.getName()) + "]", e);
		}
	}
}
