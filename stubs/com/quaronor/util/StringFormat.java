/*
 * Stand-in for the maker's unpublished framework (com.quaronor.util),
 * written for this project from its callers.
 */
package com.quaronor.util;

public final class StringFormat {

	private StringFormat() {
	}

	/**
	 * Replaces every occurrence of from in s by to.
	 */
	public static String replaceString(String s, String from, String to) {
		return s.replace(from, to);
	}
}
