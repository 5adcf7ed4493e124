/*
 * Stand-in for the maker's unpublished framework (com.quaronor.util.system),
 * written for this project from its callers.
 */
package com.quaronor.util.system;

import com.quaronor.util.log.Traceable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs through java.util.logging under the class of the object that logs.
 */
public final class Log {

	private Log() {
	}

	public static void info(Object source, String message) {
		log(source, Level.INFO, message, null);
	}

	public static void error(Object source, Throwable e) {
		log(source, Level.SEVERE, e.toString(), e);
	}

	/**
	 * Logs an object; a {@link Traceable} one with its public fields.
	 */
	public static void trace(Object source, Object object) {
		StringBuilder text = new StringBuilder(String.valueOf(object));
		if (object instanceof Traceable) {
			for (Field field : object.getClass().getFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					text.append(' ').append(field.getName()).append('=').append(field.get(object));
				} catch (IllegalAccessException ignore) {
				}
			}
		}
		log(source, Level.INFO, text.toString(), null);
	}

	private static void log(Object source, Level level, String message, Throwable e) {
		String name = source.getClass().getName();
		Logger.getLogger(name).logp(level, name, null, message, e);
	}
}
