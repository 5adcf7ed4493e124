/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

/**
 * An editor action: it runs on its bound fields and tells where to go next.
 */
public interface Action {
	ActionTarget perform();
}
