package com.quaronor.content.mvc;

import static org.junit.Assert.assertTrue;

import com.quaronor.content.config.AlmAdminConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Test helper: the web app as mvn jetty:run serves it (web.xml, content.jsp,
 * content folder), started on loopback for each test from a temp copy of src/main/webapp.
 */
class WebApp extends ExternalResource {

	private static final Pattern DOC_ID = Pattern.compile("name=\"xmlDocumentId\" value=\"([^\"]+)\"");

	Path root;
	private Server server;
	private String base;
	private final HttpClient client = HttpClient.newHttpClient();
	/** Whether requests sign in as the editor of src/main/jetty/realm.properties. */
	boolean signedIn = true;

	@Override
	protected void before() throws Exception {
		root = Files.createTempDirectory("webapp");
		Path source = Paths.get("src/main/webapp");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = root.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(file, copy);
				}
			}
		}
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		Configuration.ClassList.setServerDefault(server).addBefore(
				JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
		WebAppContext context = new WebAppContext(root.toString(), "/" + AlmAdminConfig.ROOT_EDITOR_CONTEXT);
		context.setParentLoaderPriority(true);
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
		server.addBean(new HashLoginService("Quaronor editor", "src/main/jetty/realm.properties"));
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/" + AlmAdminConfig.ROOT_EDITOR_CONTEXT + "/";
	}

	@Override
	protected void after() {
		try (Stream<Path> files = Files.walk(root)) {
			server.stop();
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A file of the content folder, by its path there. */
	Path content(String path) {
		return root.resolve("content").resolve(path);
	}

	HttpResponse<String> get(String path, String... params) throws IOException, InterruptedException {
		return client.send(request(path + "?" + form(params)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<byte[]> getBytes(String path, String... params) throws IOException, InterruptedException {
		return client.send(request(path + "?" + form(params)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Posts a form to the editor's controller and returns the page it answers with. */
	String editor(String... params) throws IOException, InterruptedException {
		return client.send(request("admin/siteupdate")
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form(params))).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** Posts the image form (multipart) with a file to the editor's controller. */
	String upload(String fileName, byte[] bytes, String... params) throws IOException, InterruptedException {
		String boundary = "----quaronor" + System.nanoTime();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
					.append(params[i]).append("\"\r\n\r\n").append(params[i + 1]).append("\r\n");
		}
		text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"imageUpload\"; filename=\"")
				.append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		byte[] head = text.toString().getBytes(StandardCharsets.UTF_8);
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		byte[] body = new byte[head.length + bytes.length + tail.length];
		System.arraycopy(head, 0, body, 0, head.length);
		System.arraycopy(bytes, 0, body, head.length, bytes.length);
		System.arraycopy(tail, 0, body, head.length + bytes.length, tail.length);
		return client.send(request("admin/siteupdate")
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	/** Runs an editor action on a document. */
	String action(String action, String docRef) throws IOException, InterruptedException {
		return editor("action", action, "xmlDocumentId", docRef);
	}

	/** articleEdit with the category: the new article's reference. */
	String newArticle() throws Exception {
		Thread.sleep(2); // a new reference is named after the time in milliseconds
		return docId(action("articleEdit", "/news"));
	}

	/** articleSave: the reference of the revision written. */
	String save(String docRef, String title) throws Exception {
		return docId(editor("action", "articleSave", "xmlDocumentId", docRef, "artTitle", title,
				"artSubTitle", "Sub " + title, "artBegin", "Begin of " + title + "\nnext line", "artBody", "Body of " + title));
	}

	/** The document reference of an editor form. */
	static String docId(String page) {
		Matcher m = DOC_ID.matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	private HttpRequest.Builder request(String path) {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		return signedIn ? request.header("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString("editor:editor".getBytes(StandardCharsets.UTF_8))) : request;
	}

	private static String form(String... params) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		return form.toString();
	}
}
