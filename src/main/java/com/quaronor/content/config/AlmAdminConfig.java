/*
 * Exposes admin paths as public static strings; a static initializer builds one private instance
 * through the ConfigurationProperties base, and reload calls its load method again.
 */
package com.quaronor.content.config;

import com.quaronor.util.properties.ConfigurationProperties;
import com.quaronor.util.properties.Reloadable;

public class AlmAdminConfig extends ConfigurationProperties implements Reloadable
{
	public static String XML_CONTENT_PATH;
	public static String ROOT_EDITOR_CONTEXT;
	public static String ROOT_WEBSITE_CONTEXT;
	public static String JASPER_REPORT_TEMPLATE_DIR;
	public static String JASPER_REPORT_CONTENT_DIR;
	public static String JASPER_REPORT_CLASSPATH;

	static {
		new AlmAdminConfig();
	}

	private AlmAdminConfig()
	{
		super();
	}

	public void reload()
	{
		load();
	}
}
