package com.quaronor.content.mvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The public site's servlets on a published page of two articles, one with an image.
 */
public class SiteTest {

	@Rule
	public final WebApp app = new WebApp();

	private final byte[] picture = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte) 0xfe};
	private String pictured;
	private String plain;
	private String media;

	@Before
	public void publish() throws Exception {
		pictured = app.save(app.newArticle(), "Pictured");
		pictured = WebApp.docId(app.upload("pic.png", picture, "action", "imageSave", "xmlDocumentId", pictured,
				"imageLink", "", "imagePosition", "art_begin", "imageAlign", "left", "imageAlt", "A picture", "imageFooter", ""));
		plain = app.save(app.newArticle(), "Plain");
		app.action("articlePublish", "/news");
		media = pictured.substring(6, pictured.lastIndexOf('/') + 1) + "pic.png";
	}

	@Test
	public void pageShowsThePublishedPageInOrder() throws Exception {
		String html = app.get("page", "xmlDocumentId", "/news").body();

		assertTrue(html, html.indexOf(">Plain</a>") < html.indexOf(">Pictured</a>"));
		assertTrue(html, html.contains("<img src=\"/alm/media?xmlDocumentId=" + media + "\" alt=\"A picture\""));
	}

	@Test
	public void articleShowsOneArticleAndWithTheCategoryThePagesFirst() throws Exception {
		String html = app.get("article", "xmlDocumentId", pictured).body();
		assertTrue(html, html.contains(">Pictured</a>"));
		assertTrue(html, html.contains("<div class=\"art_begin\">"));
		assertFalse(html, html.contains("Plain"));

		html = app.get("article", "xmlDocumentId", "/news").body();
		assertTrue(html, html.contains(">Plain</a>"));
		assertFalse(html, html.contains("Pictured"));

		XmlPage index = new XmlPage(app.content("").toString(), "/news/", "/index.xml");
		assertEquals(pictured.substring(6), index.getArticleId(1));
		assertNull(index.getArticleId(2));
	}

	@Test
	public void mediaReturnsTheUploadedFile() throws Exception {
		var response = app.getBytes("media", "xmlDocumentId", media);

		assertEquals(200, response.statusCode());
		assertArrayEquals(picture, response.body());
		assertEquals(404, app.get("media", "xmlDocumentId", "../WEB-INF/web.xml").statusCode());
	}
}
