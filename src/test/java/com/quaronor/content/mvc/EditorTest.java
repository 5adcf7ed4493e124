package com.quaronor.content.mvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;

/**
 * The editor's jobs through the controller, as a browser runs them.
 */
public class EditorTest {

	private static final Pattern DOCUMENT = Pattern.compile("<document order=\"\\d+\">([^<]+)</document>");

	@Rule
	public final WebApp app = new WebApp();

	/** The documents of the compose (or published) page, in order, with the category. */
	private String[] page(String file) throws Exception {
		Matcher m = DOCUMENT.matcher(Files.readString(app.content("news/" + file)));
		return m.results().map(r -> "/news/" + r.group(1)).toArray(String[]::new);
	}

	@Test
	public void pageCompositionListsArticlesInOrderWithTheirLinks() throws Exception {
		String first = app.save(app.newArticle(), "First");
		String second = app.save(app.newArticle(), "Second");

		String html = app.action("pageComposition", "/news");

		assertTrue(html, html.indexOf("Second") < html.indexOf("First"));
		for (String action : new String[] {"articleEdit", "imageEdit", "articleRaise", "articleLower", "articleDelete"}) {
			assertTrue(html, html.contains("action=" + action + "&amp;xmlDocumentId=" + first));
			assertTrue(html, html.contains("action=" + action + "&amp;xmlDocumentId=" + second));
		}
		assertTrue(html, html.contains("action=articleEdit&amp;xmlDocumentId=/news\""));
		assertTrue(html, html.contains("action=articlePublish&amp;xmlDocumentId=/news\""));
	}

	@Test
	public void articleEditGivesAnEmptyFormForANewArticleAndAFilledOneForAnArticle() throws Exception {
		String html = app.action("articleEdit", "/news");
		assertTrue(html, WebApp.docId(html).matches("/news/\\d+/\\d+/\\d+/\\d+\\.xml"));
		assertTrue(html, html.contains("name=\"artTitle\" size=\"80\" value=\"\""));

		String article = app.save(app.newArticle(), "Filled");
		html = app.action("articleEdit", article);
		assertEquals(article, WebApp.docId(html));
		assertTrue(html, html.contains("value=\"Filled\""));
		assertTrue(html, html.contains(">Begin of Filled\nnext line</textarea>"));
	}

	@Test
	public void articleSaveWritesANewArticleOnTopThenNextRevisions() throws Exception {
		String older = app.save(app.newArticle(), "Older");
		String fresh = app.newArticle();
		assertEquals(fresh, app.save(fresh, "Fresh"));
		assertTrue(Files.readString(app.content(fresh.substring(6))).contains("<![CDATA[Fresh]]>"));
		assertArrayEquals(new String[] {fresh, older}, page("compose.xml"));

		String base = fresh.substring(0, fresh.length() - 4);
		String first = app.save(fresh, "Fresh again");
		assertEquals(base + ".1.xml", first);
		assertEquals(base + ".2.xml", app.save(first, "Fresh once more"));
		assertTrue(Files.readString(app.content(first.substring(6))).contains("<![CDATA[Fresh again]]>"));
		assertArrayEquals(new String[] {base + ".2.xml", older}, page("compose.xml"));
	}

	@Test
	public void articleSaveThatCannotWriteLeavesThePageOnTheSavedRevision() throws Exception {
		String saved = app.save(app.newArticle(), "Saved");
		Files.createDirectories(app.content(saved.substring(6).replace(".xml", ".1.xml/taken")));

		app.editor("action", "articleSave", "xmlDocumentId", saved,
				"artTitle", "Not written", "artSubTitle", "", "artBegin", "", "artBody", "");

		assertArrayEquals(new String[] {saved}, page("compose.xml"));
	}

	@Test
	public void aPageFileWithALeadingCommentTakesNewRaisedAndDeletedArticles() throws Exception {
		String kept = app.save(app.newArticle(), "Kept");
		comment();
		String added = app.save(app.newArticle(), "Added");
		assertArrayEquals(new String[] {added, kept}, page("compose.xml"));
		comment();
		app.action("articleRaise", kept);
		assertArrayEquals(new String[] {kept, added}, page("compose.xml"));
		comment();
		app.action("articleDelete", added);
		assertArrayEquals(new String[] {kept}, page("compose.xml"));
	}

	private void comment() throws Exception {
		Path compose = app.content("news/compose.xml");
		Files.writeString(compose, Files.readString(compose).replace("?>", "?>\n<!-- news -->"));
	}

	@Test
	public void articleRaiseAndLowerMoveAnArticleButNotPastTheEnds() throws Exception {
		String a = app.save(app.newArticle(), "A");
		String b = app.save(app.newArticle(), "B");
		String c = app.save(app.newArticle(), "C");
		assertArrayEquals(new String[] {c, b, a}, page("compose.xml"));

		app.action("articleRaise", a);
		assertArrayEquals(new String[] {c, a, b}, page("compose.xml"));
		app.action("articleRaise", c);
		assertArrayEquals(new String[] {c, a, b}, page("compose.xml"));

		String html = app.action("articleLower", c);
		assertArrayEquals(new String[] {a, c, b}, page("compose.xml"));
		assertTrue(html, html.indexOf("<b>A</b>") < html.indexOf("<b>C</b>"));
		app.action("articleLower", b);
		assertArrayEquals(new String[] {a, c, b}, page("compose.xml"));
		assertTrue(Files.readString(app.content("news/compose.xml")).contains("<document order=\"3\">"));
	}

	@Test
	public void articleDeleteTakesTheArticleOffTheComposePage() throws Exception {
		String kept = app.save(app.newArticle(), "Kept");
		String gone = app.save(app.newArticle(), "Gone");

		String html = app.action("articleDelete", gone);

		assertArrayEquals(new String[] {kept}, page("compose.xml"));
		assertTrue(Files.readString(app.content("news/compose.xml")).contains("size=\"1\""));
		assertFalse(html, html.contains("Gone"));
	}

	@Test
	public void articlePublishMakesTheComposePageThePublishedOne() throws Exception {
		String a = app.save(app.newArticle(), "Alpha");
		String b = app.save(app.newArticle(), "Beta");
		assertArrayEquals(new String[0], page("index.xml"));

		String html = app.action("articlePublish", "/news");

		assertArrayEquals(new String[] {b, a}, page("index.xml"));
		assertTrue(html, html.contains("<div class=\"art_begin\">Begin of Beta<br>next line</div>"));
		assertTrue(html, html.indexOf("Beta") < html.indexOf("Alpha"));
		assertFalse(html, html.contains("articleRaise"));
	}

	@Test
	public void pagePresentationShowsThePublishedPageOnly() throws Exception {
		app.save(app.newArticle(), "Published");
		app.action("articlePublish", "/news");
		app.save(app.newArticle(), "Unpublished");

		String html = app.action("pagePresentation", "/news");

		assertTrue(html, html.contains(">Published</a>"));
		assertFalse(html, html.contains("Unpublished"));
	}

	@Test
	public void imageEditShowsTheFormWithTheCurrentImage() throws Exception {
		String article = app.save(app.newArticle(), "Pictured");
		String html = app.action("imageEdit", article);
		assertTrue(html, html.contains("name=\"imageUpload\""));
		assertFalse(html, html.contains("<img"));

		article = WebApp.docId(app.upload("pic.png", new byte[] {1, 2, 3}, "action", "imageSave", "xmlDocumentId", article,
				"imageLink", "", "imagePosition", "art_body", "imageAlign", "left", "imageAlt", "Alt", "imageFooter", ""));
		html = app.action("imageEdit", article);
		assertTrue(html, html.contains("media?xmlDocumentId=" + article.substring(6, article.lastIndexOf('/') + 1) + "pic.png"));
		assertTrue(html, html.contains("<option value=\"art_body\" selected>"));
	}

	@Test
	public void imageSaveStoresTheFileBesideTheArticleAndTheImageInItsSection() throws Exception {
		String article = app.save(app.newArticle(), "Pictured");
		String folder = article.substring(6, article.lastIndexOf('/') + 1);
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff};

		String revision = WebApp.docId(app.upload("C:\\photos\\harbour.png", bytes, "action", "imageSave", "xmlDocumentId", article,
				"imageLink", "http://example.invalid/", "imagePosition", "art_begin", "imageAlign", "right",
				"imageAlt", "Harbour", "imageFooter", "Photo"));

		assertArrayEquals(bytes, Files.readAllBytes(app.content(folder + "harbour.png")));
		String xml = Files.readString(app.content(revision.substring(6)));
		assertTrue(revision, revision.endsWith(".1.xml"));
		assertTrue(xml, xml.matches("(?s).*<art_begin>.*<art_image>" + folder + "harbour.png</art_image>.*</art_begin>.*"));
		assertTrue(xml, xml.contains("<art_image_align>right</art_image_align>"));
		assertTrue(xml, xml.contains("<![CDATA[Harbour]]>"));
		assertArrayEquals(new String[] {revision}, page("compose.xml"));

		app.upload("../../../away.png", bytes, "action", "imageSave", "xmlDocumentId", revision, "imageLink", "",
				"imagePosition", "art_body", "imageAlign", "", "imageAlt", "", "imageFooter", "");
		assertArrayEquals(bytes, Files.readAllBytes(app.content(folder + "away.png")));
		assertFalse(Files.exists(app.root.resolve("away.png")));
	}

	@Test
	public void imageDeleteRemovesTheImageInANewRevision() throws Exception {
		String article = app.save(app.newArticle(), "Pictured");
		article = WebApp.docId(app.upload("pic.png", new byte[] {1}, "action", "imageSave", "xmlDocumentId", article,
				"imageLink", "", "imagePosition", "art_body", "imageAlign", "", "imageAlt", "", "imageFooter", ""));

		String html = app.action("imageDelete", article);

		String revision = WebApp.docId(html);
		assertTrue(revision, revision.endsWith(".2.xml"));
		assertFalse(Files.readString(app.content(revision.substring(6))).contains("<image>"));
		assertTrue(Files.readString(app.content(article.substring(6))).contains("<image>"));
		assertFalse(html, html.contains("<img"));
		assertArrayEquals(new String[] {revision}, page("compose.xml"));
	}
}
