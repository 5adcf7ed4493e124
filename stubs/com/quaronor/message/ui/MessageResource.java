/*
 * Stand-in for the maker's unpublished framework (com.quaronor.message.ui),
 * written for this project from its callers.
 */
package com.quaronor.message.ui;

import java.beans.PropertyEditor;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Validation texts of fields, from the resource bundle named after this class,
 * keyed by the field's class name.
 */
public class MessageResource {

	private static final MessageResource instance = new MessageResource();

	public static MessageResource getInstance() {
		return instance;
	}

	/**
	 * The field's own validation text, or null where it has none.
	 */
	public String getFieldValidationMessage(PropertyEditor field) {
		try {
			return ResourceBundle.getBundle(MessageResource.class.getName())
					.getString(field.getClass().getName());
		} catch (MissingResourceException none) {
			return null;
		}
	}
}
