package MITI.web.mimb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;

/**
 * Starts the web application once (src/main/webapp with the compiled classes) in an embedded Jetty on
 * 127.0.0.1 and a free port, and calls it as the browser does.
 */
public abstract class WebAppTest {
	private static Server server;
	/** http://127.0.0.1:port */
	protected static String base;
	/** The bridge web service URL of the running server, the url= of the actions. */
	protected static String serviceUrl;

	@BeforeClass
	public static synchronized void startWebApp() throws Exception {
		if (server != null) {
			return;
		}
		new File(System.getProperty("java.io.tmpdir")).mkdirs();
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		base = "http://127.0.0.1:" + port;
		serviceUrl = base + "/MIMBWebServices";
		// The first request comes through a proxy on another port that keeps the browser's Host
		// header; the bridge service is still the one of this server (see the hosts test).
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket socket = new Socket("127.0.0.1", port)) {
			socket.getOutputStream().write(("GET /api/GetEnvironInfo HTTP/1.1\r\nHost: 127.0.0.1:" + proxy.getLocalPort()
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			while (socket.getInputStream().read() >= 0) {
			}
		}
	}

	/**
	 * An answer: status, headers and body.
	 */
	protected static class Reply {
		public final int status;
		public final Map<String, List<String>> headers;
		public final byte[] bytes;

		Reply(int status, Map<String, List<String>> headers, byte[] bytes) {
			this.status = status;
			this.headers = headers;
			this.bytes = bytes;
		}

		public String body() {
			return new String(bytes, StandardCharsets.UTF_8).trim();
		}

		public JSONObject object() {
			return new JSONObject(body());
		}

		public JSONArray array() {
			return new JSONArray(body());
		}

		public String header(String name) {
			List<String> values = headers.get(name);
			return (values == null) ? null : values.get(0);
		}
	}

	/**
	 * A browser: it keeps the session cookie and, once open, sends its clientId with every action.
	 */
	protected static class Browser {
		private String cookie;
		public String clientId;

		/** Opens a session with GetEnvironInfo. */
		public Browser open() throws IOException {
			JSONObject info = send("GET", "/api/GetEnvironInfo", null, null).object();
			clientId = info.get("clientId").toString();
			return this;
		}

		/** GET /api/action with the clientId and the given name, value pairs. */
		public Reply call(String action, String... nameValues) throws IOException {
			return send("GET", "/api/" + action + "?" + query(clientId, nameValues), null, null);
		}

		/** GET of any path of the server. */
		public Reply get(String path) throws IOException {
			return send("GET", path, null, null);
		}

		public Reply send(String method, String path, String contentType, byte[] body) throws IOException {
			HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod(method);
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			String setCookie = connection.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				cookie = setCookie.split(";")[0];
			}
			InputStream in = (status < 400) ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			return new Reply(status, connection.getHeaderFields(), bytes.toByteArray());
		}

		/**
		 * Polls GetExecutionStatus (type and action as given) until the run no longer goes on, and
		 * answers its last reply.
		 */
		public JSONObject awaitStatus(String type, String action) throws Exception {
			for (int i = 0; i < 600; i++) {
				JSONObject status = call("GetExecutionStatus", "url", serviceUrl, "type", type, "action", action,
						"level", "INFO").object();
				if (status.getInt("status") != 1) {
					return status;
				}
				Thread.sleep(50);
			}
			throw new AssertionError("The run did not end");
		}
	}

	/**
	 * The query string of the clientId (when not null) and the name, value pairs, encoded.
	 */
	protected static String query(String clientId, String... nameValues) throws IOException {
		StringBuilder query = new StringBuilder(clientId == null ? "" : "clientId=" + clientId);
		for (int i = 0; i < nameValues.length; i += 2) {
			query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		return query.toString();
	}

	/**
	 * A new folder under the build's folder, for the input a test writes.
	 */
	protected static File folder(String prefix) throws IOException {
		File target = new File("target");
		target.mkdirs();
		return Files.createTempDirectory(target.toPath(), prefix).toFile().getAbsoluteFile();
	}

	protected static File write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * A model in the stand-in's MIR format: two packages, classes with attributes, a classifier map
	 * between two classes and a diagram showing them.
	 */
	protected static String salesModel(String name) {
		return "<Model name=\"" + name + "\" nativeId=\"" + name.toLowerCase() + "\">\n"
				+ " <DesignPackage name=\"Core\" nativeId=\"core\" description=\"Core objects\">\n"
				+ "  <Class name=\"Customer\" nativeId=\"customer\">\n"
				+ "   <Feature name=\"id\" nativeId=\"customer.id\" dataType=\"INTEGER\"/>\n"
				+ "   <Feature name=\"name\" nativeId=\"customer.name\" dataType=\"STRING\"/>\n"
				+ "  </Class>\n"
				+ "  <Class name=\"Client\" nativeId=\"client\"><Feature name=\"key\" nativeId=\"client.key\" dataType=\"INTEGER\"/></Class>\n"
				+ "  <ClassifierMap name=\"Load\" nativeId=\"load\" sources=\"customer\" destination=\"client\"/>\n"
				+ "  <Diagram name=\"Main\" nativeId=\"main\" shows=\"customer client\"/>\n"
				+ " </DesignPackage>\n"
				+ " <DesignPackage name=\"Orders\" nativeId=\"orders\"><Class name=\"Order\" nativeId=\"order\"/></DesignPackage>\n"
				+ "</Model>\n";
	}
}
