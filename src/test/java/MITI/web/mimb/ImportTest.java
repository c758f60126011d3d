/*
 * Runs MetaIntegrationXml imports and connection tests through a Browser session, then checks the
 * status, log and stop calls that follow. Each session first lists the import bridges and that
 * bridge's parameters. The helpers then build the name/value argument arrays for ExecuteImport,
 * GetLogMessages and StopExecution. awaitStatus waits for a run to end, and the tests read its
 * numeric status: 3 after a completed run, 2 after a failed or stopped one, and 1 while one still
 * runs. Log lines carry lId, lLevel, lCode and lMessage; one test checks how start, limit, lId and
 * lastEventId select them.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Run an import, follow its status and log, stop a run, test a connection; and the
 * rules they rest on (status map, paging and level filters, stop of a finished run).
 */
public class ImportTest extends WebAppTest {
	/**
	 * The message StopExecution answers when the targeted run has already ended.
	 */
	private static final String STOPPED = "Execution has completed and cannot be aborted now";

	/** A session that has listed the import bridges and the parameters of MetaIntegrationXml, as the client does. */
	private static Browser importer() throws Exception {
		Browser browser = new Browser().open();
		// The bridges come first, then the parameters of MetaIntegrationXml for the import
		// direction, in the client's order.
		browser.call("ListMimbBridges", "url", serviceUrl, "direction", "import");
		browser.call("GetBridgeParameters", "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "direction", "import");
		return browser;
	}

	/** ExecuteImport of the file with every parameter of the bridge, and the options (default: validationCheck NONE). */
	private static Reply execute(Browser browser, File file, String... options) throws Exception {
		// With no options the run gets validationCheck NONE; any options given replace that
		// default entirely, so a caller that omits validationCheck sends none.
		String[] more = options.length == 0 ? new String[] { "validationCheck", "NONE" } : options;
		String[] args = { "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "File", file.getPath(), "Diagrams", "True" };
		// The fixed pairs are copied into a longer array with the options appended after them,
		// keeping each name just before its value.
		String[] all = Arrays.copyOf(args, args.length + more.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		return browser.call("ExecuteImport", all);
	}

	private static JSONObject logs(Browser browser, String... nameValues) throws Exception {
		// Every log query targets the import type and action; nameValues adds filters such as
		// level, start, limit or lastEventId.
		String[] args = { "url", serviceUrl, "type", "import", "action", "import" };
		String[] all = Arrays.copyOf(args, args.length + nameValues.length);
		System.arraycopy(nameValues, 0, all, args.length, nameValues.length);
		return browser.call("GetLogMessages", all).object();
	}

	private static String messages(JSONArray lines) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.length(); i++) {
			// Each lMessage becomes one line ending in a newline, so split("\n") on the result
			// gives the line count.
			text.append(lines.getJSONObject(i).getString("lMessage")).append('\n');
		}
		return text.toString();
	}

	private static Reply stop(Browser browser, String... processId) throws Exception {
		// With no id the stop goes to the session's running import, as the stop test uses it; with
		// an id it goes to that process.
		return processId.length == 0 ? browser.call("StopExecution", "url", serviceUrl, "direction", "import")
				: browser.call("StopExecution", "url", serviceUrl, "direction", "import", "processId", processId[0]);
	}

	@Test
	public void anImportEndsWithTheModelWritten() throws Exception {
		Browser browser = importer();
		File model = write(new File(folder("import"), "sales.xml"), salesModel("Sales"));
		// ExecuteImport answers log lines at once, the first saying the request was sent; the run
		// itself continues and is awaited next.
		JSONArray sent = execute(browser, model).array();
		assertTrue(sent.getJSONObject(0).getString("lMessage").contains("Sent request to import"));
		JSONObject status = browser.awaitStatus("import", "import");
		// Status 3 marks the completed run, and the clean model raises no warnings.
		assertEquals(3, status.getInt("status"));
		assertEquals(0, status.getInt("warnings"));
		String log = messages(logs(browser, "level", "INFO", "limit", "100").getJSONArray("logs"));
		// The status's logCount equals the number of INFO-level lines read back, since limit 100
		// covers the whole run.
		assertEquals(log.split("\n").length, status.getInt("logCount"));
		assertTrue(log, log.contains("Importing '" + model.getPath() + "' with MetaIntegrationXml"));
		// Object counts of the sales model: 10 in the model, 7 in the package Core and 1 in
		// Orders.
		assertTrue(log, log.contains("Read the model 'Sales' ('sales.xml'): 10 objects"));
		assertTrue(log, log.contains("Read the design package 'Core': 7 objects"));
		assertTrue(log, log.contains("Read the design package 'Orders': 1 object"));
		// The output path is cut between "Writing '" (9 characters, hence + 9) and the quote
		// before " with MetaIntegrationXml (encoding".
		String written = log.substring(log.indexOf("Writing '") + 9, log.indexOf("' with MetaIntegrationXml (encoding"));
		String xml = new String(Files.readAllBytes(new File(written).toPath()), "UTF-8");
		// The written XML keeps the feature's nativeId and its shows attribute.
		assertTrue(xml, xml.contains("nativeId=\"customer.name\"") && xml.contains("shows=\"customer client\""));
		// A one-model import makes IsSingleModel report true.
		assertTrue(browser.call("IsSingleModel", "url", serviceUrl).object().getBoolean("hasOnlyOneModel"));
	}

	@Test
	public void aMissingFileFailsAndNoValidationCheckIsAnError() throws Exception {
		File dir = folder("import");
		Browser browser = importer();
		File missing = new File(dir, "missing.xml");
		execute(browser, missing);
		// A missing input file ends the run with status 2.
		assertEquals(2, browser.awaitStatus("import", "import").getInt("status"));
		JSONArray errors = logs(browser, "level", "ERROR").getJSONArray("logs");
		// The first ERROR line names the missing path.
		assertEquals("The file '" + missing.getPath() + "' does not exist", errors.getJSONObject(0).getString("lMessage"));

		// no validationCheck
		JSONObject error = execute(importer(), write(new File(dir, "ok.xml"), salesModel("Ok")), "debugLogLevel", "false").object();
		assertFalse(error.getBoolean("success"));
		assertTrue(error.has("message"));
	}

	@Test
	public void logsArePagedFilteredDownloadedAndPurged() throws Exception {
		Browser browser = importer();
		execute(browser, write(new File(folder("log"), "sales.xml"), salesModel("Sales")));
		browser.awaitStatus("import", "import");
		// limit 100 covers the whole run, so all is the full log at DEBUG level.
		JSONArray all = logs(browser, "level", "DEBUG", "limit", "100").getJSONArray("logs");
		int info = logs(browser, "level", "INFO").getInt("total");
		// debug logging is on by default: one DEBUG line per object of the model
		assertEquals(info + 10, all.length());
		// With no level and limit 0, total still counts every line, matching the DEBUG count.
		assertEquals(all.length(), logs(browser, "limit", "0").getInt("total"));
		assertEquals(0, logs(browser, "level", "ERROR").getInt("total"));
		JSONArray infos = logs(browser, "level", "INFO", "limit", "100").getJSONArray("logs");
		for (int i = 0; i < infos.length(); i++) {
			// The INFO filter returns only lines whose lLevel is at most 5.
			assertTrue(infos.getJSONObject(i).getInt("lLevel") <= 5);
		}

		JSONObject page = logs(browser, "level", "DEBUG", "start", "4", "limit", "3");
		assertEquals(all.length(), page.getInt("total"));
		// The paging form reports status -1 rather than the run's status.
		assertEquals(-1, page.getInt("status"));
		assertEquals(all.getJSONObject(4).getLong("lId"), page.getJSONArray("logs").getJSONObject(0).getLong("lId"));
		assertEquals(3, page.getJSONArray("logs").length());
		// lId snaps the start to the first line of the page holding that line
		page = logs(browser, "level", "DEBUG", "limit", "3", "lId", String.valueOf(all.getJSONObject(7).getLong("lId")));
		assertEquals(6, page.getInt("start"));
		assertEquals(all.getJSONObject(6).getLong("lId"), page.getJSONArray("logs").getJSONObject(0).getLong("lId"));

		// the non-paging form: the status, and at most limit lines after lastEventId
		page = logs(browser, "level", "DEBUG", "isPaging", "false", "start", "3", "limit", "2", "lastEventId",
				String.valueOf(all.getJSONObject(2).getLong("lId")));
		assertEquals(3, page.getInt("status"));
		assertTrue(page.getBoolean("isDoneProcessing"));
		JSONArray lines = page.getJSONArray("logs");
		assertEquals(2, lines.length());
		assertEquals(all.getJSONObject(3).getLong("lId"), lines.getJSONObject(0).getLong("lId"));
		assertEquals(all.getJSONObject(4).getLong("lId"), lines.getJSONObject(1).getLong("lId"));

		Reply download = browser.call("DownloadLog", "url", serviceUrl, "type", "import");
		// DownloadLog serves the log as an attachment named log.txt.
		assertEquals("attachment; filename=log.txt", download.header("Content-Disposition"));
		// The split accepts both CRLF and LF line ends.
		String[] text = download.body().split("\r?\n");
		assertEquals(all.length(), text.length);
		for (int i = 0; i < text.length; i++) {
			JSONObject line = all.getJSONObject(i);
			// Each text line ends with the bracketed lCode and the message, in the same order as
			// the DEBUG query.
			assertTrue(text[i], text[i].endsWith("[" + line.getString("lCode") + "] " + line.getString("lMessage")));
		}

		// After PurgeLog, the log query and the download both answer an empty body.
		assertEquals("", browser.call("PurgeLog", "url", serviceUrl, "type", "import").body());
		assertEquals("", browser.call("GetLogMessages", "url", serviceUrl, "type", "import", "action", "import").body());
		assertEquals("", browser.call("DownloadLog", "url", serviceUrl, "type", "import").body());
	}

	@Test
	public void aRunningImportStopsAndAFinishedRunCannotBeStopped() throws Exception {
		File dir = folder("stop");
		// 400 packages of 100 classes with 3 features each give 120,000 features, so the import is
		// still running when the stop is sent.
		StringBuilder xml = new StringBuilder("<Model name=\"Big\" nativeId=\"big\">\n");
		for (int p = 0; p < 400; p++) {
			xml.append("<DesignPackage name=\"P").append(p).append("\" nativeId=\"p").append(p).append("\">\n");
			for (int c = 0; c < 100; c++) {
				String id = "c" + p + "_" + c;
				xml.append("<Class name=\"C").append(c).append("\" nativeId=\"").append(id).append("\">");
				for (int f = 0; f < 3; f++) {
					xml.append("<Feature name=\"f").append(f).append("\" nativeId=\"").append(id).append('.').append(f)
							.append("\" dataType=\"STRING\"/>");
				}
				xml.append("</Class>\n");
			}
			xml.append("</DesignPackage>\n");
		}
		File big = write(new File(dir, "big.xml"), xml.append("</Model>\n").toString());
		File small = write(new File(dir, "small.xml"), salesModel("Small"));
		Browser browser = importer();
		// The body of ExecuteTest is the test run's process id, kept to try stopping it later.
		String test = browser.call("ExecuteTest", "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "direction",
				"import", "File", small.getPath(), "Diagrams", "True").body();
		// The test run is awaited under action "test", apart from the import action.
		assertEquals(3, browser.awaitStatus("import", "test").getInt("status"));

		execute(browser, big);
		// the finished test run cannot be stopped, even while the session's import goes on
		assertEquals(STOPPED, stop(browser, test).object().getString("message"));
		// In the non-paging form, lastEventId 0 and limit 1 return the live status: 1, with
		// isDoneProcessing false, while the big import runs.
		JSONObject running = logs(browser, "isPaging", "false", "lastEventId", "0", "limit", "1");
		assertEquals(1, running.getInt("status"));
		assertFalse(running.getBoolean("isDoneProcessing"));
		// The stop of the running import answers log lines, the first being STOPPED.
		JSONArray stopped = stop(browser).array();
		assertEquals("STOPPED", stopped.getJSONObject(0).getString("lMessage"));
		// A stopped run ends with status 2, like a failed one.
		assertEquals(2, browser.awaitStatus("import", "import").getInt("status"));
		String log = messages(logs(browser, "level", "ERROR").getJSONArray("logs"));
		// The stop message is the only ERROR line.
		assertEquals("Execution stopped by the user\n", log);
		// No "Export completed" line appears in the INFO log of the stopped run.
		assertFalse(logs(browser, "level", "INFO", "limit", "1000").toString().contains("Export completed"));
		// Once the import has ended, a second stop gets the same refusal as the finished test run.
		assertEquals(STOPPED, stop(browser).object().getString("message"));
	}

	@Test
	public void aConnectionTestLogsWhatItChecked() throws Exception {
		File dir = folder("test");
		File model = write(new File(dir, "sales.xml"), salesModel("Sales"));
		Browser browser = importer();
		String processId = browser.call("ExecuteTest", "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "direction",
				"import", "File", model.getPath(), "Diagrams", "True").body();
		// A test run's process id starts with "P".
		assertTrue(processId, processId.startsWith("P"));
		JSONObject status = browser.awaitStatus("import", "test");
		assertEquals(3, status.getInt("status"));
		// A test's status carries its log as JSON array text in the "log" field.
		String log = messages(new JSONArray(status.getString("log")));
		// A passing test reports the file found and read, with the model's name and object count.
		assertTrue(log, log.contains("The file '" + model.getPath() + "' was found and read: model 'Sales', 10 objects"));

		File missing = new File(dir, "none.xml");
		browser.call("ExecuteTest", "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "direction", "import", "File",
				missing.getPath(), "Diagrams", "True");
		status = browser.awaitStatus("import", "test");
		// A test on a missing file fails with status 2, logs the missing path and has no "was
		// found" line.
		assertEquals(2, status.getInt("status"));
		log = messages(new JSONArray(status.getString("log")));
		assertTrue(log, log.contains("The file '" + missing.getPath() + "' does not exist"));
		assertFalse(log, log.contains("was found"));
	}
}
