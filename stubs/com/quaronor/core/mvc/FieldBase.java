/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc;

import java.beans.PropertyEditorSupport;

/**
 * Property editors of request fields.
 */
public class FieldBase {

	/**
	 * A text field: its value is the text it was given.
	 */
	public static class StringProperty extends PropertyEditorSupport {
		@Override
		public void setAsText(String text) throws IllegalArgumentException {
			setValue(text);
		}
	}

	/**
	 * A field whose value is an object, such as an uploaded file.
	 */
	public static class ObjectProperty extends PropertyEditorSupport {
	}
}
