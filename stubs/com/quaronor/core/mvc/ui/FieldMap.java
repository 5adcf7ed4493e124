/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

/**
 * A request field, known by its key.
 */
public interface FieldMap {

	String getKey();

	enum Scope { REQUEST }

	/**
	 * A field registered by the class of its prototype; its key is that
	 * class's name with a lower-case first letter.
	 */
	class DefaultFieldMap implements FieldMap {

		static final Map<Class, FieldMap> registered = new HashMap<>();

		private final String key;

		public DefaultFieldMap(PropertyEditor prototype, Scope scope) {
			key = nameOf(prototype.getClass());
			registered.put(prototype.getClass(), this);
		}

		public String getKey() {
			return key;
		}

		static String nameOf(Class clazz) {
			String name = clazz.getSimpleName();
			return Character.toLowerCase(name.charAt(0)) + name.substring(1);
		}
	}
}
