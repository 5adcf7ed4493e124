/*
 * Stand-in for the maker's unpublished framework (com.quaronor.util.properties),
 * written for this project from its callers.
 */
package com.quaronor.util.properties;

import com.quaronor.util.system.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * Settings of a subclass: its properties resource, named after the class,
 * is read into its public static String fields when it is constructed.
 */
public abstract class ConfigurationProperties {

	protected ConfigurationProperties() {
		load();
	}

	/**
	 * Reads ClassName.properties beside the subclass into its fields.
	 */
	protected void load() {
		Class clazz = getClass();
		Properties properties = new Properties();
		try (InputStream in = clazz.getResourceAsStream(clazz.getSimpleName() + ".properties")) {
			if (in == null) {
				throw new IOException("No settings resource for " + clazz.getName());
			}
			properties.load(in);
			for (Field field : clazz.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
						&& properties.containsKey(field.getName())) {
					field.set(null, properties.getProperty(field.getName()).trim());
				}
			}
		} catch (IOException | IllegalAccessException e) {
			Log.error(this, e);
		}
	}
}
