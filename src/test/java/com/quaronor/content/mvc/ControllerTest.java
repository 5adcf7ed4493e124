package com.quaronor.content.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;

public class ControllerTest {

	@Rule
	public final WebApp app = new WebApp();

	@Test
	public void unknownOrMissingActionIsNotFound() throws Exception {
		assertEquals(404, app.get("admin/siteupdate", "action", "nosuch", "xmlDocumentId", "/news").statusCode());
		assertEquals(404, app.get("admin/siteupdate", "xmlDocumentId", "/news").statusCode());
	}

	@Test
	public void anEditorWhoIsNotSignedInIsRefusedAndNothingRuns() throws Exception {
		long files = count();
		app.signedIn = false;

		assertEquals(401, app.get("admin/siteupdate", "action", "articleSave", "xmlDocumentId", "/news",
				"artTitle", "Anonymous", "artSubTitle", "", "artBegin", "", "artBody", "").statusCode());
		assertEquals(files, count());
	}

	@Test
	public void valueOver2048CharactersIsRefusedAndNothingRuns() throws Exception {
		long files = count();
		String page = app.editor("action", "articleSave", "xmlDocumentId", "/news",
				"artTitle", "Refused", "artSubTitle", "", "artBegin", "", "artBody", "x".repeat(2049));

		assertTrue(page, page.contains("ArtBody: java.lang.IllegalArgumentException: Invalid Data"));
		assertFalse(page, page.contains("Refused"));
		assertEquals(files, count());
	}

	private long count() throws Exception {
		try (Stream<Path> files = Files.walk(app.root)) {
			return files.count();
		}
	}
}
