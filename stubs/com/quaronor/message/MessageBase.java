/*
 * Stand-in for the maker's unpublished framework (com.quaronor.message),
 * written for this project from its callers.
 */
package com.quaronor.message;

/**
 * A validation message about a field: its text names the field it is about.
 */
public class MessageBase implements Message {

	private final String text;

	public MessageBase(String text, Object[] args, Class fieldClass) {
		this.text = fieldClass.getSimpleName() + ": " + text;
	}

	public MessageBase(String text, Object[] args, Class fieldClass, int index) {
		this.text = fieldClass.getSimpleName() + "[" + index + "]: " + text;
	}

	public String getText() {
		return text;
	}
}
