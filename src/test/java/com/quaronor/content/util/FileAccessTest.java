package com.quaronor.content.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAccessTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private final FileAccess files = new FileAccess();

	@Test
	public void readFileGivesEachLineEndedByANewlineOrNullForNoFile() throws Exception {
		File file = folder.newFile("article.xml");
		Files.writeString(file.toPath(), "<a>\r\nb</a>");

		assertEquals("<a>\nb</a>\n", files.readFile(file.getPath()));
		assertNull(files.readFile(new File(folder.getRoot(), "none.xml").getPath()));
	}

	@Test
	public void createDocDirMakesTheYearMonthAndDayFoldersOfADocument() {
		String path = folder.getRoot().getPath() + "/";

		files.createDocDir("2026/12/11/1.xml", path);
		files.createDocDir("index.xml", path);

		assertTrue(new File(path + "2026/12/11").isDirectory());
		assertFalse(new File(path + "2026/12/11/1.xml").exists());
		assertEquals(1, folder.getRoot().list().length);
	}
}
