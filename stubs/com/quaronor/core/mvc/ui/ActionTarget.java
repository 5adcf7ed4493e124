/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

/**
 * Where the controller forwards after an action.
 */
public interface ActionTarget {
	String getUri();
}
