/*
 * Checks the embedded web application through WebAppTest's Browser, which keeps the session cookie
 * and, once open() has run, adds its clientId to call(). Each action sent without a clientId must
 * answer 200 with a refresh message, while a known clientId gets real data back. The tests also
 * cover the environment info that GetEnvironInfo hands to a new session, the JSON object inside
 * literals.js, and how /customization serves files, redirects or answers 404.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import MITI.literals.MIMBWebJSLiterals;
import MITI.util.text.TextLiteralCollection;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The start, a session, the literals script and the customization files; and the answer
 * to an action sent without a known clientId.
 */
public class StartTest extends WebAppTest {
	/**
	 * Each of these is sent with no clientId, so each must fail client recognition in the same
	 * way; an action missing here is not checked.
	 */
	private static final String[] ACTIONS = { "AddRemoteHost", "DeleteRepoBrowseFile", "DownloadExportFile",
			"DownloadLog", "DownloadScriptFile", "ExecuteExport", "ExecuteImport", "ExecuteTest", "FindInModel",
			"GenerateScript", "GetBridgeListData", "GetBridgeParameters", "GetCachedRepositoryRoot",
			"GetCachedRepositoryTreeItemPath", "GetCachedRepositoryTreeItems", "GetConnectionExecutionStatus",
			"GetDiagram", "GetDiagrams", "GetExecutionStatus", "GetLogMessages", "GetModelData", "GetModelPathData",
			"GetObjectInfo", "GetPropertiesList", "GetRemoteFiles", "GetRemoteHosts", "GetRepoData", "GetRepoItemPath",
			"GetRepoRootData", "GetRepository", "GetViewNames", "IsSingleModel", "ListMimbBridges", "PingRemoteHost",
			"PurgeLog", "SearchCachedRepositoryObjects", "StopExecution", "UpdateCurrentProfile", "UploadFile" };

	@Test
	public void everyActionIsLoadedAndAnUnknownOneFails() throws Exception {
		Browser browser = new Browser();
		for (String action : ACTIONS) {
			// get() sends no clientId, so the app must refuse the client but still answer with
			// status 200 and a JSON message.
			Reply reply = browser.get("/api/" + action);
			assertEquals(action, 200, reply.status);
			assertTrue(action + ": " + reply.body(), reply.object().getString("message").contains("Refresh the browser"));
		}
		// GetEnvironInfo is the one call expected to succeed without a clientId, because it is the
		// call that issues one.
		assertTrue(browser.get("/api/GetEnvironInfo").object().has("clientId"));
		// An unknown action gives 500, whereas a known action without a client gives 200; Browser
		// reads the body of a status of 400 or more from the error stream.
		assertEquals(500, browser.get("/api/Nope").status);
		assertTrue(browser.get("/ListMimbBridges.do").object().has("message"));
	}

	@Test
	public void getEnvironInfoOpensASession() throws Exception {
		// open() stores both the clientId and the session cookie, so later requests from this
		// browser belong to that session.
		Browser browser = new Browser().open();
		// a known clientId keeps its session and answers nothing
		assertEquals("", browser.get("/api/GetEnvironInfo?clientId=" + browser.clientId).body());
		JSONObject fresh = new Browser().get("/api/GetEnvironInfo").object();
		assertFalse(fresh.getBoolean("canShowLineage"));
		assertEquals("1.0.0", fresh.getString("productVersion"));
		assertEquals("127.0.0.1", fresh.getString("hostName"));
		assertEquals("", fresh.getString("contextRoot"));
		JSONObject customizations = fresh.getJSONObject("customizations");
		assertEquals("__MITI_MIMBWEBSERVICES_URL__", customizations.getString("miti.mimbwebservices.url"));
		assertEquals("false", customizations.getString("miti.mimb.sessioncookie"));
		// The first browser's session still answers after a second session was opened.
		assertTrue(browser.call("GetViewNames").array().length() > 0);
	}

	@Test
	public void aMissingOrUnknownClientIdIsAnError() throws Exception {
		Browser browser = new Browser().open();
		JSONObject missing = browser.get("/api/GetViewNames").object();
		assertFalse(missing.getBoolean("success"));
		assertEquals("Error when recognizing client - Refresh the browser and try again.", missing.getString("message"));
		// The prefix "x" makes a clientId that cannot match the issued one, which yields the
		// null-session message instead of the recognition error above.
		JSONObject unknown = browser.get("/api/GetViewNames?clientId=x" + browser.clientId).object();
		assertEquals(MIMBSession.getNullMessage(), unknown.getString("message"));
		// With the right clientId, GetViewNames answers a JSON array (see
		// getEnvironInfoOpensASession), not an error object.
		assertNotEquals('{', browser.call("GetViewNames").body().charAt(0));
	}

	@Test
	public void theLiteralsScriptHoldsEveryLiteral() throws Exception {
		Reply reply = new Browser().get("/literals.js");
		assertTrue(reply.header("Content-Type").startsWith("text/javascript"));
		String script = reply.body();
		assertTrue(script.startsWith("var MIMBLiterals = {"));
		// Cutting from the first '{' to the last '}' drops the "var MIMBLiterals = " prefix and
		// anything after the object.
		JSONObject literals = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
		assertEquals(MIMBWebJSLiterals.MASK_LOADING.getText(), literals.getString(MIMBWebJSLiterals.MASK_LOADING.getKey()));
		for (TextLiteralCollection.TextLiteral literal : TextLiteralCollection.getByPrefix("MIMBWebJS").getLiterals()) {
			assertEquals(literal.getText(), literals.getString(literal.getKey()));
		}
		// The equal count, together with the loop above, means the script holds exactly the
		// MIMBWebJS literals and no extra keys.
		assertEquals(TextLiteralCollection.getByPrefix("MIMBWebJS").getLiterals().size(), literals.length());
	}

	@Test
	public void customizationServesConfiguredFilesAndFallsBackToTheImages() throws Exception {
		Browser browser = new Browser();
		Reply favicon = browser.get("/customization?resourceType=Favicon");
		// Browser turns off redirect following, so the 302 and its Location header stay visible;
		// the line after it checks that the target image exists.
		assertEquals(302, favicon.status);
		assertTrue(favicon.header("Location").endsWith("/images/miti.ico"));
		assertEquals(200, browser.get("/images/miti.ico").status);
		assertTrue(browser.get("/customization?resourceType=HeaderLogo").header("Location")
				.endsWith("/images/meta_integration_metadata_manager.png"));
		assertTrue(browser.get("/customization?resourceType=AboutLogo").header("Location")
				.endsWith("/images/meta_integration_login.png"));
		Reply file = browser.get("/customization?filePath=conf.properties");
		assertEquals(200, file.status);
		// body() trims the reply, so the file on disk is trimmed too before the two are compared.
		assertEquals(new String(Files.readAllBytes(new File("conf/conf.properties").toPath()), "UTF-8").trim(), file.body());
		// A path that climbs out with ../ is refused with 404, just like a missing file, an
		// unknown resourceType or no parameter.
		assertEquals(404, browser.get("/customization?filePath=../pom.xml").status);
		assertEquals(404, browser.get("/customization?filePath=missing.txt").status);
		assertEquals(404, browser.get("/customization?resourceType=Banner").status);
		assertEquals(404, browser.get("/customization").status);
	}
}
