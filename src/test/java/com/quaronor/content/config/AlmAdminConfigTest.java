package com.quaronor.content.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlmAdminConfigTest {

	@Test
	public void settingsAreLoadedWhenTheClassLoads() {
		assertEquals("content", AlmAdminConfig.XML_CONTENT_PATH);
		assertEquals("alm", AlmAdminConfig.ROOT_EDITOR_CONTEXT);
		assertEquals("alm", AlmAdminConfig.ROOT_WEBSITE_CONTEXT);
	}
}
