/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

public abstract class ActionBase implements Action {
}
