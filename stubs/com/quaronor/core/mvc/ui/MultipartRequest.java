/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.Part;

/**
 * Parts of a multipart request.
 */
public class MultipartRequest {

	/**
	 * An uploaded file.
	 */
	public static class File {

		private final Part part;

		public File(Part part) {
			this.part = part;
		}

		/**
		 * The file name the browser sent; empty when no file was chosen.
		 */
		public String getName() {
			return part.getSubmittedFileName();
		}

		/**
		 * Moves the uploaded bytes to path.
		 */
		public void renameFile(String path) throws IOException {
			try (InputStream in = part.getInputStream()) {
				Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
			}
			part.delete();
		}
	}
}
