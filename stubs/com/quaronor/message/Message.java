/*
 * Stand-in for the maker's unpublished framework (com.quaronor.message),
 * written for this project from its callers.
 */
package com.quaronor.message;

/**
 * A validation message to show the user.
 */
public interface Message {
	String getText();
}
