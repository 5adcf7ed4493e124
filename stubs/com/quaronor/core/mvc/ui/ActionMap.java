/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

import com.quaronor.message.Message;

/**
 * An action registered under a name, with the fields it is bound to.
 */
public interface ActionMap {

	/**
	 * Sets an action's field from the request's values.
	 * @return the validation messages, or null where there are none.
	 */
	Message[] setFieldAsText(Action action, FieldMap fieldMap, String[] values)
			throws IllegalAccessException, InstantiationException;
}
