package com.quaronor.content.mvc;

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
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the web app as mvn jetty:run serves it (web.xml, content.jsp,
 * content folder), started on loopback from a temp copy of src/main/webapp.
 */
class WebApp {

	final Path root;
	private final Server server;
	private final String base;
	private final HttpClient client = HttpClient.newHttpClient();

	WebApp() throws Exception {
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
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
				+ "/" + AlmAdminConfig.ROOT_EDITOR_CONTEXT + "/";
	}

	void stop() throws Exception {
		server.stop();
		try (Stream<Path> files = Files.walk(root)) {
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/** A file of the content folder, by its path there. */
	Path content(String path) {
		return root.resolve("content").resolve(path);
	}

	HttpResponse<String> get(String path, String... params) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path + "?" + form(params))).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<byte[]> getBytes(String path, String... params) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path + "?" + form(params))).build(),
				HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Posts a form to the editor's controller and returns the page it answers with. */
	String editor(String... params) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + "admin/siteupdate"))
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
		return client.send(HttpRequest.newBuilder(URI.create(base + "admin/siteupdate"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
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
