/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

public class ActionTargetBase implements ActionTarget {

	private final String uri;

	public ActionTargetBase(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
