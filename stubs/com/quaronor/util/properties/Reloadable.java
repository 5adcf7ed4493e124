/*
 * Stand-in for the maker's unpublished framework (com.quaronor.util.properties),
 * written for this project from its callers.
 */
package com.quaronor.util.properties;

/**
 * Settings that can be read again.
 */
public interface Reloadable {
	void reload();
}
