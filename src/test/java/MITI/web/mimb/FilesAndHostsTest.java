/*
 * Drives the web app's file and host calls through a Browser session and checks the exact replies.
 * It covers a multipart UploadFile whose JSON answer comes wrapped in "<html>(" and ")</html>",
 * and GetRemoteFiles listings of folders built with folder and write. It also checks the host list
 * before and after AddRemoteHost, and PingRemoteHost against a live service and against a closed
 * port. Each test opens its own session. The host test checks that a host added in that session
 * appears in both the import and the export lists.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Upload a file, browse a server folder, list, add and ping the bridge service hosts;
 * a file's path lists its folder, hidden files are hidden but hidden folders are not, an unreachable host.
 */
public class FilesAndHostsTest extends WebAppTest {

	@Test
	public void uploadFileStoresEachPartAndEmptyPartsAreOneError() throws Exception {
		Browser browser = new Browser().open();
		// The content holds a zero byte, 0xff, CRLF and a "--" sequence, so the byte-for-byte
		// comparison shows the part body is kept whole up to its closing delimiter.
		byte[] bytes = { 'M', 0, (byte) 0xff, '\r', '\n', '-', '-', 'B', '\r', '\n' };
		String body = upload(browser, bytes, "two".getBytes(StandardCharsets.UTF_8));
		assertTrue(body, body.startsWith("<html>(") && body.endsWith(")</html>"));
		// 7 is the length of "<html>(" and 8 the length of ")</html>", so the substring is the
		// bare JSON object.
		JSONObject answer = new JSONObject(body.substring(7, body.length() - 8));
		assertTrue(answer.getBoolean("success"));
		// The field name "model" maps to the path where the first part was stored, under its
		// upload file name.
		File stored = new File(answer.getString("model"));
		assertEquals("in.bin", stored.getName());
		assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
		// The second part's field is "model1", following the suffix rule in upload.
		File second = new File(answer.getString("model1"));
		assertEquals("two", new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8));
		// Three keys (success, model and model1), so the answer holds nothing beyond them.
		assertEquals(3, answer.length());
		stored.delete();
		second.delete();
		// The parent folder is removed last because File.delete only removes an empty folder.
		stored.getParentFile().delete();
		// Two empty parts yield one error answer, not one per part; a length of 2 means only error
		// and errorMessage.
		body = upload(browser, new byte[0], new byte[0]);
		JSONObject empty = new JSONObject(body.substring(7, body.length() - 8));
		assertTrue(empty.getBoolean("error"));
		assertTrue(empty.getString("errorMessage").contains("empty"));
		assertEquals(2, empty.length());
	}

	/** A multipart upload of the files "in.bin", "in1.bin"... in the fields "model", "model1"... */
	private static String upload(Browser browser, byte[]... contents) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < contents.length; i++) {
			// The first part gets no suffix and later ones get their index: parts 0, 1 and 2
			// become model/in.bin, model1/in1.bin and model2/in2.bin.
			String suffix = (i == 0) ? "" : "" + i;
			body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"model" + suffix + "\"; filename=\"in" + suffix
					+ ".bin\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(contents[i]);
			// This CRLF belongs to the next delimiter, so it must not end up in the stored bytes.
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing delimiter "--XyZ--" ends the body; XyZ must match the boundary named in the
		// Content-Type.
		body.write("--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
		// clientId ties the upload to the session the Browser opened.
		return browser.send("POST", "/api/UploadFile?clientId=" + browser.clientId, "multipart/form-data; boundary=XyZ",
				body.toByteArray()).body();
	}

	@Test
	public void getRemoteFilesListsAFolderWithSizesAndDates() throws Exception {
		File dir = folder("files");
		File file = write(new File(dir, "b.xml"), "<Model/>");
		File sub = new File(dir, "Sub");
		sub.mkdir();
		// Fixed modification times in milliseconds let dateModified be compared exactly.
		file.setLastModified(1500000000000L);
		sub.setLastModified(1400000000000L);
		JSONArray files = new Browser().open().call("GetRemoteFiles", "url", serviceUrl, "path", dir.getPath()).array();
		// The expected order puts Sub before b.xml; the folder's length is whatever File.length
		// reports for a directory on this platform.
		assertEquals("Sub true " + sub.length() + " 1400000000000 " + sub, entry(files.getJSONObject(0)));
		assertEquals("b.xml false 8 1500000000000 " + file, entry(files.getJSONObject(1)));
		assertEquals(2, files.length());
	}

	/**
	 * Flattens one listing entry into "name directory length dateModified filePath" after
	 * requiring canRead and canWrite, so one string comparison checks every field.
	 */
	private static String entry(JSONObject f) {
		assertTrue(f.getBoolean("canRead") && f.getBoolean("canWrite"));
		return String.join(" ", f.getString("name"), "" + f.getBoolean("directory"), "" + f.getLong("length"),
				"" + f.getLong("dateModified"), f.getString("filePath"));
	}

	@Test
	public void aFilePathListsItsFolderAndOnlyHiddenFilesAreHidden() throws Exception {
		File dir = folder("hidden");
		File file = write(new File(dir, "a.xml"), "a");
		write(new File(dir, ".secret"), "s");
		new File(dir, ".cache").mkdir();
		// The path names a file, yet the reply lists its folder: a.xml and the hidden folder
		// .cache, while the dot-file .secret is left out.
		JSONArray files = new Browser().open().call("GetRemoteFiles", "url", serviceUrl, "path", file.getPath()).array();
		assertEquals(2, files.length());
		assertEquals(new File(dir, ".cache").getPath(), files.getJSONObject(0).getString("filePath"));
		assertEquals(file.getPath(), files.getJSONObject(1).getString("filePath"));
	}

	@Test
	public void hostsAreTheDefaultThenTheAddedOnesAndTheServiceAnswersAPing() throws Exception {
		Browser browser = new Browser().open();
		String defaultHost = "[{\"defaultHost\":true,\"hostId\":\"127.0.0.1\",\"name\":\"Default Server\",\"url\":\""
				+ serviceUrl + "\"}";
		assertEquals(defaultHost + "]", browser.call("GetRemoteHosts", "type", "import").body());
		// This URL is only stored and never pinged, so nothing needs to listen on port 1.
		String other = "http://127.0.0.1:1/MIMBWebServices";
		// AddRemoteHost answers with the URL it stored.
		assertEquals(other, browser.call("AddRemoteHost", "host", "second", "url", other).body());
		// An added host uses the given name as both hostId and name, with defaultHost false, after
		// the default entry.
		String both = defaultHost + ",{\"defaultHost\":false,\"hostId\":\"second\",\"name\":\"second\",\"url\":\"" + other
				+ "\"}]";
		assertEquals(both, browser.call("GetRemoteHosts", "type", "import").body());
		// The same list is answered for both the import and the export type.
		assertEquals(both, browser.call("GetRemoteHosts", "type", "export").body());
		JSONObject ping = browser.call("PingRemoteHost", "url", serviceUrl).object();
		assertEquals(serviceUrl, ping.getString("url"));
		assertTrue(ping.getBoolean("isAvailable"));
		// The ping answer holds only url and isAvailable.
		assertEquals(2, ping.length());
	}

	@Test
	public void anUnreachableHostHasNoAvailability() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; closing the socket at the end of the try leaves
		// that port with no listener.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = socket.getLocalPort();
		}
		Reply reply = new Browser().open().call("PingRemoteHost", "url", "http://127.0.0.1:" + port + "/MIMBWebServices");
		// An unreachable host still gets HTTP 200, but with an empty body instead of a ping
		// object.
		assertEquals(200, reply.status);
		assertEquals("", reply.body());
	}
}
