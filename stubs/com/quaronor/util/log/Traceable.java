/*
 * Stand-in for the maker's unpublished framework (com.quaronor.util.log),
 * written for this project from its callers.
 */
package com.quaronor.util.log;

/**
 * Marks an object whose public fields {@link com.quaronor.util.system.Log#trace} lists.
 */
public interface Traceable {
}
