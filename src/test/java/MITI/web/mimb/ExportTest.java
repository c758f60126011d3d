/*
 * Imports the sales model in a fresh session, exports it and checks the written files, the
 * downloads and the export log. imported() and export() replay the browser's call order (bridge
 * list, parameters, execute, wait for status 3). lastWriting() reads the target the export log
 * names, so a test can see where an export went when no file was given. The script tests build a
 * run request with GenerateScript and fetch it through DownloadScriptFile, which hands out only a
 * file inside the temp folder.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The export of the imported model with its download, and the run script; and the rules
 * they rest on (the temporary export target, the download types, the temp-folder check).
 */
public class ExportTest extends WebAppTest {
	private static final String XML = "MetaIntegrationXml";
	private static final String MULTI = "MetaIntegrationMultiModelXml";

	@Test
	public void exportWritesTheImportedModelToTheChosenFile() throws Exception {
		Browser browser = imported(XML, "File", write(new File(folder("export"), "sales.xml"), salesModel("Sales")).getPath(),
				"Diagrams", "True");
		File out = new File(folder("export"), "out.xml");
		// The file is read as ISO-8859-1 because that is the encoding the export was asked for,
		// and the written text must name that encoding.
		assertEquals(3, export(browser, XML, "File", out.getPath(), "Diagrams", "True", "Encoding", "ISO-8859-1").getInt("status"));
		String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text, text.contains("ISO-8859-1"));
		for (String name : new String[] { "Core", "Orders", "Customer", "Client", "Order", "Main" }) {
			assertTrue(name, text.contains("name=\"" + name + "\""));
		}
		// The log line names the target path, the bridge and the encoding.
		assertEquals("Writing '" + out.getPath() + "' with " + XML + " (encoding ISO-8859-1)", lastWriting(browser));
	}

	@Test
	public void exportWithoutAFileIsDownloadedAndLeavesDiagramsOut() throws Exception {
		Browser browser = imported(XML, "File", write(new File(folder("export"), "sales.xml"), salesModel("Sales")).getPath(),
				"Diagrams", "True");
		// The File value is the text "null" with a fileExtension, so the export goes to a
		// temporary target and is fetched with DownloadExportFile.
		assertEquals(3, export(browser, XML, "File", "null", "fileExtension", "xml", "Diagrams", "False", "Encoding", "UTF-8")
				.getInt("status"));
		// temp.<fileExtension> in a fresh folder of the temp folder
		String writing = lastWriting(browser);
		// "Writing '" is 9 characters, so the path runs from index 9 up to "' with".
		File target = new File(writing.substring(9, writing.indexOf("' with")));
		assertEquals("temp.xml", target.getName());
		// The target's grandparent is the temp folder, so temp.xml sits in a folder of its own;
		// canonical files make the comparison hold across links in the path.
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getCanonicalFile(),
				target.getParentFile().getParentFile().getCanonicalFile());
		Reply reply = browser.call("DownloadExportFile", "fileName", "model.xml");
		// The attachment takes the fileName sent with the download.
		assertEquals("attachment; filename=\"model.xml\"", reply.header("Content-Disposition"));
		String text = reply.body();
		assertTrue(text, text.contains("name=\"Customer\"") && text.contains("name=\"Orders\""));
		// Diagrams False leaves every diagram out of the downloaded model.
		assertFalse(text, text.contains("Diagram"));
	}

	@Test
	public void theTemporaryTargetComesFromFileExtensionOrTheParameter() throws Exception {
		Browser browser = imported(XML, "File", write(new File(folder("export"), "sales.xml"), salesModel("Sales")).getPath(),
				"Diagrams", "True");
		// a path with its folder is kept
		File given = new File(folder("export"), "given.xml");
		// A path given with its folder is used as it is, even when a fileExtension is also sent.
		assertEquals(3, export(browser, XML, "File", given.getPath(), "fileExtension", "xml", "Diagrams", "True", "Encoding",
				"UTF-8").getInt("status"));
		assertEquals("Writing '" + given.getPath() + "' with " + XML + " (encoding UTF-8)", lastWriting(browser));
		// no fileExtension: temp.<the parameter's first extension>, where the agent runs
		File bare = new File("temp.xml");
		// bare is a relative path, so it lands in the working directory; the finally block removes
		// it so a later run starts without it.
		try {
			assertEquals(3, export(browser, XML, "File", "null", "Diagrams", "True", "Encoding", "UTF-8").getInt("status"));
			assertEquals("Writing 'temp.xml' with " + XML + " (encoding UTF-8)", lastWriting(browser));
			assertTrue(bare.isFile());
		} finally {
			bare.delete();
		}
	}

	@Test
	public void aMultiModelExportIsDownloadedZipped() throws Exception {
		File source = folder("multi");
		write(new File(source, "a.xml"), salesModel("Sales"));
		write(new File(source, "b.xml"), salesModel("Stock"));
		// The two models in source are read together into one session; the empty RepositorySubset
		// goes with IncludeSubfolders True.
		Browser browser = imported(MULTI, "Directory", source.getPath(), "RepositorySubset", "", "IncludeSubfolders", "True");
		assertEquals(3, export(browser, MULTI, "Directory", "null", "fileExtension", "zip", "Diagrams", "True").getInt("status"));
		Reply reply = browser.call("DownloadExportFile", "fileName", "models");
		// A multi-model download is named exportDirectory.zip whatever fileName is sent.
		assertEquals("attachment; filename=\"exportDirectory.zip\"", reply.header("Content-Disposition"));
		// A TreeMap sorts the entry names, so the check does not depend on the order in the
		// archive.
		TreeMap<String, String> entries = new TreeMap<String, String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(reply.bytes))) {
			// getNextEntry returns null after the last entry, which ends the loop.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				entries.put(entry.getName(), new String(readAll(zip), StandardCharsets.UTF_8));
			}
		}
		assertEquals(Arrays.asList("model1.xml", "model2.xml", "repository.xml"), new ArrayList<String>(entries.keySet()));
		assertTrue(entries.get("model1.xml").contains("name=\"Sales\""));
		assertTrue(entries.get("model2.xml").contains("name=\"Stock\""));
		// repository.xml points at the model files by name.
		assertTrue(entries.get("repository.xml").contains("file=\"model2.xml\""));
		// a folder holding a file of the same name in a subfolder: an error, not an archive without it
		File given = folder("given");
		write(new File(given, "old/model1.xml"), "<Model/>");
		// The export itself still ends with status 3; the failure shows only at the download.
		assertEquals(3, export(browser, MULTI, "Directory", given.getPath(), "fileExtension", "zip", "Diagrams", "True")
				.getInt("status"));
		reply = browser.call("DownloadExportFile", "fileName", "models");
		// The failed download has no attachment header and answers success false.
		assertEquals(null, reply.header("Content-Disposition"));
		assertFalse(reply.object().getBoolean("success"));
		// no fileExtension: a fresh folder "export..." of the temp folder, kept by another session's run
		assertEquals(3, export(browser, MULTI, "Directory", "null", "Diagrams", "True").getInt("status"));
		File first = writtenFolder(browser);
		assertTrue(first.getName().startsWith("export"));
		// Compared by absolute path here, not canonical, because the folder name is read back from
		// the log line.
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(), first.getParentFile());
		Browser other = imported(MULTI, "Directory", write(new File(folder("multi"), "c.xml"), salesModel("Other"))
				.getParent(), "RepositorySubset", "", "IncludeSubfolders", "True");
		assertEquals(3, export(other, MULTI, "Directory", "null", "Diagrams", "True").getInt("status"));
		// Each session's export gets its own folder, and the first folder still holds the Stock
		// model after the other session's run.
		assertFalse(first.equals(writtenFolder(other)));
		assertTrue(new String(Files.readAllBytes(new File(first, "model2.xml").toPath()), StandardCharsets.UTF_8)
				.contains("name=\"Stock\""));
	}

	private static File writtenFolder(Browser browser) throws Exception {
		String writing = lastWriting(browser);
		// "Writing the folder '" is 20 characters, so the folder path runs from index 20 up to "'
		// with".
		return new File(writing.substring(20, writing.indexOf("' with")));
	}

	@Test
	public void generateScriptWritesTheRunRequestForDownload() throws Exception {
		Browser browser = imported(XML, "File", write(new File(folder("export"), "sales.xml"), salesModel("Sales")).getPath(),
				"Diagrams", "True");
		// The export bridge's parameters are loaded before GenerateScript, as the browser does.
		parameters(browser, XML, "export");
		// Values alternate key and value; the import_ and export_ prefixes address the two
		// bridges' parameters, and validation basic is written as BASIC.
		String[] values = { "importBridge", XML, "exportBridge", XML, "validation", "basic", "exportURL", serviceUrl,
				"import_File", "/in/a.xml", "import_Diagrams", "False", "export_File", "/out/b.xml", "export_Diagrams",
				"True", "export_Encoding", "UTF-16" };
		// The answer's body is the path of the script file written.
		String path = browser.call("GenerateScript", values).body();
		String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		assertEquals("BASIC", root.getAttribute("validationLevel"));
		assertEquals("[Import MetaIntegrationXml File=/in/a.xml Diagrams=False, Export MetaIntegrationXml File=/out/b.xml"
				+ " Diagrams=True Encoding=UTF-16]", bridges(root).toString());
		Reply reply = browser.call("DownloadScriptFile", "fileName", path);
		assertEquals("attachment; filename=script_file.xml", reply.header("Content-Disposition"));
		// The file is compared trimmed, since the download's body is checked against the text
		// without surrounding whitespace.
		assertEquals(text.trim(), reply.body());
		// one parameter missing
		JSONObject error = browser.call("GenerateScript", Arrays.copyOf(values, values.length - 2)).object();
		assertFalse(error.getBoolean("success"));
		assertTrue(error.getString("message"), error.getString("message").contains("Parameter not recognized!"));
	}

	@Test
	public void onlyAFileInsideTheTempFolderIsSentAsScript() throws Exception {
		Browser browser = new Browser().open();
		File outside = write(new File(folder("script"), "s.xml"), "<RunMimb/>");
		File tmp = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
		// Four refused paths: a file outside the temp folder, the temp folder itself, a temp path
		// that climbs out through the relative path to the outside file, and a missing file. Each
		// answers an empty body with no attachment header.
		String[] refused = { outside.getPath(), tmp.getPath(), tmp + File.separator + tmp.toPath().relativize(outside.getCanonicalFile().toPath()),
				tmp + File.separator + "missing-" + System.nanoTime() + ".xml" };
		for (String path : refused) {
			Reply reply = browser.call("DownloadScriptFile", "fileName", path);
			assertEquals(path, "", reply.body());
			assertEquals(path, null, reply.header("Content-Disposition"));
		}
		File inside = File.createTempFile("_Script_", ".xml");
		try {
			write(inside, "<RunMimb/>");
			// A file made by createTempFile lies inside the temp folder, and the spaces around its
			// path do not stop it from being served.
			assertEquals("<RunMimb/>", browser.call("DownloadScriptFile", "fileName", " " + inside.getPath() + " ").body());
		} finally {
			inside.delete();
		}
	}

	/** A session whose model was imported with the bridge and the parameter values. */
	private static Browser imported(String bridge, String... values) throws Exception {
		Browser browser = new Browser().open();
		parameters(browser, bridge, "import");
		// The fixed keys come first and the caller's parameter values follow, all as alternating
		// key and value.
		List<String> all = new ArrayList<String>(Arrays.asList("url", serviceUrl, "bridgeId", bridge, "validationCheck", "NONE"));
		all.addAll(Arrays.asList(values));
		assertTrue(browser.call("ExecuteImport", all.toArray(new String[0])).body().contains("Sent request to import"));
		assertEquals(3, browser.awaitStatus("import", "import").getInt("status"));
		return browser;
	}

	private static void parameters(Browser browser, String bridge, String direction) throws Exception {
		browser.call("ListMimbBridges", "url", serviceUrl, "direction", direction);
		// The answer must name the bridge's main parameter, File for the single-model bridge and
		// Directory for the multi-model one.
		assertTrue(browser.call("GetBridgeParameters", "url", serviceUrl, "bridgeId", bridge, "direction", direction).body()
				.contains(bridge.equals(XML) ? "File" : "Directory"));
	}

	/** ExecuteExport as the browser sends it, and the status it ends with. */
	private static JSONObject export(Browser browser, String bridge, String... values) throws Exception {
		parameters(browser, bridge, "export");
		List<String> all = new ArrayList<String>(Arrays.asList("url", serviceUrl, "bridgeId", bridge));
		all.addAll(Arrays.asList(values));
		String answer = browser.call("ExecuteExport", all.toArray(new String[0])).body();
		assertTrue(answer, answer.contains("Sent request to export"));
		return browser.awaitStatus("export", "export");
	}

	/** The message of the export log's last line saying where the export was written. */
	private static String lastWriting(Browser browser) throws Exception {
		String log = browser.call("DownloadLog", "url", serviceUrl, "type", "export").body();
		// Both markers are searched and the larger index wins, so the later of a file line and a
		// folder line is used (a missing marker gives -1); the +2 skips "] ".
		String line = log.substring(Math.max(log.lastIndexOf("] Writing '"), log.lastIndexOf("] Writing the folder '")) + 2);
		// Only the rest of that line is kept, with either line ending.
		return line.split("\r?\n")[0].trim();
	}

	/**
	 * For the first Import and first Export element, gives "Tag bridgeId name=value …" in document
	 * order.
	 */
	private static List<String> bridges(Element root) {
		List<String> bridges = new ArrayList<String>();
		for (String tag : new String[] { "Import", "Export" }) {
			Element bridge = (Element) root.getElementsByTagName(tag).item(0);
			StringBuilder text = new StringBuilder(tag + " " + bridge.getAttribute("bridgeIdentifier"));
			NodeList parameters = bridge.getElementsByTagName("BridgeParameter");
			for (int i = 0; i < parameters.getLength(); i++) {
				Element parameter = (Element) parameters.item(i);
				text.append(' ').append(parameter.getAttribute("bridgeParameterIdentifier")).append('=')
						.append(parameter.getTextContent());
			}
			bridges.add(text.toString());
		}
		return bridges;
	}

	private static byte[] readAll(ZipInputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the entry, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
