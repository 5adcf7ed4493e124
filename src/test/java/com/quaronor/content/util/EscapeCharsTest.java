package com.quaronor.content.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class EscapeCharsTest {

	private final EscapeChars escape = new EscapeChars();

	@Test
	public void addSlashesEscapesEveryQuoteAndRemoveSlashesUndoesIt() {
		assertEquals("it\\'s Bob\\'s", escape.addSlashes("it's Bob's"));
		assertEquals("it's Bob's", escape.removeSlashes("it\\'s Bob\\'s"));
		assertEquals("no quote \\ here", escape.removeSlashes("no quote \\ here"));
	}

	@Test
	public void escapeDocAddsSlashesToTheTextOfEachChildOfTheRoot() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<page>\n <title>Bob's</title> <empty/><body>plain</body></page>".getBytes(StandardCharsets.UTF_8)));

		escape.escapeDoc(doc);

		assertEquals("Bob\\'s", doc.getElementsByTagName("title").item(0).getTextContent());
		assertEquals("plain", doc.getElementsByTagName("body").item(0).getTextContent());
	}
}
