/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers an action under its name, by default its class name with a
 * lower-case first letter, and binds each public field of the action to
 * the {@link FieldMap} registered for the field's type.
 */
public abstract class ActionMapBase implements ActionMap {

	static final Map<String, ActionMapBase> registered = new HashMap<>();

	/**
	 * FieldMap -> the action's java.lang.reflect.Field it sets.
	 */
	protected Map<FieldMap, Field> fields = new HashMap<>();

	final Action action;
	final ActionTarget target;

	public ActionMapBase(Action action, ActionTarget target, FieldMap[] fieldMaps) {
		this(action, FieldMap.DefaultFieldMap.nameOf(action.getClass()), target, fieldMaps);
	}

	public ActionMapBase(Action action, String name, ActionTarget target, FieldMap[] fieldMaps) {
		this.action = action;
		this.target = target;
		for (Field field : action.getClass().getFields()) {
			FieldMap fieldMap = FieldMap.DefaultFieldMap.registered.get(field.getType());
			if (fieldMap != null) {
				fields.put(fieldMap, field);
			}
		}
		registered.put(name, this);
	}
}
