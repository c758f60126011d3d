/*
 * Browses a folder of model files with the MetaIntegrationMultiModelXml bridge and checks what the
 * session keeps from that browse. That covers the cached repository tree, item paths, search,
 * display data and the browse file, then an import of a subset picked by native ids. The browse
 * helper follows the client's order: bridge list, bridge parameters, then GetRepository. It then
 * polls GetConnectionExecutionStatus while the status is 1. The cached-repository calls in each
 * test use the browse run earlier in the same session. Native ids are paths relative to the
 * browsed folder, such as sub/c.xml.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Browse a source repository (a folder of models) with MetaIntegrationMultiModelXml, look
 * into the browse result, and import the models chosen from it.
 */
public class RepositoryBrowseTest extends WebAppTest {
	private static final String BRIDGE = "MetaIntegrationMultiModelXml";

	@Test
	public void browseShowsTheFolderAndImportsTheChosenModels() throws Exception {
		File dir = folder("repo");
		write(new File(dir, "a.xml"), salesModel("Alpha"));
		write(new File(dir, "b.xml"), salesModel("Beta"));
		// The model in sub is found because the browse sends IncludeSubfolders True.
		write(new File(dir, "sub/c.xml"), salesModel("Gamma"));
		Browser browser = new Browser().open();
		JSONObject browse = browse(browser, dir);
		assertEquals(3, browse.getInt("status"));
		JSONArray log = new JSONArray(browse.getString("log"));
		// logCount equals the length of the log array.
		assertEquals(log.length(), browse.getInt("logCount"));
		String messages = messages(log);
		assertTrue(messages, messages.contains("Found the model 'Gamma' in 'sub/c.xml'"));
		assertTrue(messages, messages.contains("Browse completed: 3 models"));

		JSONObject root = browser.call("GetCachedRepositoryRoot").object();
		assertEquals(dir.getName(), root.getString("name"));
		assertEquals("Repository", root.getString("displayType"));
		// The root entry is named after the folder, with displayType Repository and numeric type
		// 286.
		assertEquals(286, root.getInt("type"));

		JSONArray children = browser.call("GetCachedRepositoryTreeItems", "parentId", root.getString("entityId")).array();
		// The models appear under the names inside their files, Alpha and Beta, followed by the
		// folder sub.
		assertEquals(Arrays.asList("Alpha", "Beta", "sub"), values(children, "name"));
		assertEquals(Arrays.asList("a.xml", "b.xml", "sub"), values(children, "nativeId"));
		assertEquals(Arrays.asList("Model", "Model", "Folder"), values(children, "displayType"));
		// The third child is the folder sub; its entityId lists the next level.
		JSONArray inSub = browser.call("GetCachedRepositoryTreeItems", "parentId",
				children.getJSONObject(2).getString("entityId")).array();
		assertEquals(Arrays.asList("Gamma"), values(inSub, "name"));
		String gamma = inSub.getJSONObject(0).getString("nativeId");
		assertEquals("sub/c.xml", gamma);

		List<String> path = Arrays.asList(dir.getName(), "sub", "Gamma");
		// The path runs from the root to the item (folder name, sub, Gamma); its last entry has
		// the same entityId as in the tree listing.
		JSONArray treePath = browser.call("GetCachedRepositoryTreeItemPath", "nativeId", gamma).array();
		assertEquals(path, values(treePath, "name"));
		assertEquals(inSub.getJSONObject(0).getString("entityId"), treePath.getJSONObject(2).getString("entityId"));
		JSONArray itemPath = browser.call("GetRepoItemPath", "nativeId", gamma).array();
		assertEquals(path, values(itemPath, "name"));
		// GetRepoItemPath gives the same names, typed Repository, Folder and Model.
		assertEquals(Arrays.asList("Repository", "Folder", "Model"), values(itemPath, "type"));
		// An unknown native id answers an empty array, not an error.
		assertEquals("[]", browser.call("GetCachedRepositoryTreeItemPath", "nativeId", "sub/x.xml").body());
		assertEquals("[]", browser.call("GetRepoItemPath", "nativeId", "sub/x.xml").body());

		// "AMm" matches only Gamma, so the search ignores case.
		JSONObject found = browser.call("SearchCachedRepositoryObjects", "query", "AMm").object();
		assertEquals(1, found.getInt("totalCount"));
		JSONObject hit = found.getJSONArray("entities").getJSONObject(0);
		assertEquals("Gamma", hit.getString("name"));
		assertEquals(String.join("/", path), hit.getString("pathByName"));
		// pathById joins the entityIds of root, sub and Gamma with slashes, in step with
		// pathByName.
		assertEquals(root.getString("entityId") + "/" + children.getJSONObject(2).getString("entityId") + "/"
				+ inSub.getJSONObject(0).getString("entityId"), hit.getString("pathById"));

		// GetRepoData lists the same children, models as mitiType System, with objId equal to the
		// tree's entityId.
		JSONArray display = browser.call("GetRepoData", "node", root.getString("entityId")).array();
		assertEquals(Arrays.asList("Alpha", "Beta", "sub"), values(display, "name"));
		assertEquals(Arrays.asList("System", "System", "Folder"), values(display, "mitiType"));
		assertEquals(values(children, "entityId"), values(display, "objId"));

		// The browse file's path is read from the log, so it can be checked before and after
		// DeleteRepoBrowseFile.
		File browseFile = browseFile(log);
		assertTrue(browseFile.isFile());
		assertEquals(200, browser.call("DeleteRepoBrowseFile").status);
		assertFalse(browseFile.exists());

		// the two models chosen by their native ids as the browse gave them
		String subset = children.getJSONObject(0).getString("nativeId") + ";" + gamma;
		String sent = browser.call("ExecuteImport", "url", serviceUrl, "bridgeId", BRIDGE, "validationCheck", "NONE",
				"Directory", dir.getPath(), "RepositorySubset", subset, "IncludeSubfolders", "True").body();
		assertTrue(sent, sent.contains("Sent request to import"));
		assertEquals(3, browser.awaitStatus("import", "import").getInt("status"));
		// Two models were imported, so IsSingleModel is false.
		assertFalse(browser.call("IsSingleModel").object().getBoolean("hasOnlyOneModel"));
		// The multi-model result has the browsed folder as its top object.
		JSONObject rootData = browser.call("GetRepoRootData", "action", "browse").object();
		assertTrue(rootData.getBoolean("multiModel"));
		assertTrue(rootData.getBoolean("isRootModel"));
		JSONObject top = rootData.getJSONObject("obj");
		assertEquals(dir.getName(), top.getString("name"));
		JSONArray imported = browser.call("GetModelData", "node", top.getString("objId"), "action", "browse").array();
		// Only the chosen models arrive: Alpha and the folder sub; Beta, left out of the subset,
		// is absent.
		assertEquals(Arrays.asList("Alpha", "sub"), values(imported, "name"));
		JSONArray importedSub = browser.call("GetModelData", "node", imported.getJSONObject(1).getString("objId"),
				"action", "browse").array();
		assertEquals(Arrays.asList("Gamma"), values(importedSub, "name"));
	}

	@Test
	public void searchAnswersTheFirstFiftyMatchesAndTheirTotal() throws Exception {
		File dir = folder("many");
		// %02d keeps Part01 to Part55 in numeric order when sorted as text; Other does not match
		// the query.
		for (int i = 1; i <= 55; i++) {
			String name = String.format("Part%02d", i);
			write(new File(dir, name + ".xml"), "<Model name=\"" + name + "\" nativeId=\"" + name + "\"/>\n");
		}
		write(new File(dir, "other.xml"), "<Model name=\"Other\" nativeId=\"other\"/>\n");
		Browser browser = new Browser().open();
		assertEquals(3, browse(browser, dir).getInt("status"));
		JSONObject found = browser.call("SearchCachedRepositoryObjects", "query", "pART").object();
		// totalCount counts all 55 matches, while entities holds only the first 50, Part01 to
		// Part50.
		assertEquals(55, found.getInt("totalCount"));
		JSONArray entities = found.getJSONArray("entities");
		assertEquals(50, entities.length());
		assertEquals("Part01", entities.getJSONObject(0).getString("name"));
		assertEquals("Part50", entities.getJSONObject(49).getString("name"));
		// A model at the top level has the path folder name, then model name.
		assertEquals(dir.getName() + "/Part50", entities.getJSONObject(49).getString("pathByName"));
	}

	@Test
	public void aBrowseOfAMissingFolderFailsWithTheErrorInTheLog() throws Exception {
		// The parent folder exists, but missing inside it is never created.
		File missing = new File(folder("gone"), "missing");
		Browser browser = new Browser().open();
		JSONObject status = browse(browser, missing);
		assertEquals(2, status.getInt("status"));
		JSONArray log = new JSONArray(status.getString("log"));
		assertEquals(log.length(), status.getInt("logCount"));
		JSONObject last = log.getJSONObject(log.length() - 1);
		// The last log line is the error, at lLevel 2.
		assertEquals(2, last.getInt("lLevel"));
		assertEquals("The folder '" + missing.getPath() + "' does not exist", last.getString("lMessage"));
	}

	/**
	 * ListMimbBridges and GetBridgeParameters as the browser sends them, then GetRepository of the
	 * folder and GetConnectionExecutionStatus until the browse ends; answers its last status.
	 */
	private static JSONObject browse(Browser browser, File dir) throws Exception {
		JSONArray bridges = browser.call("ListMimbBridges", "url", serviceUrl, "direction", "import").array();
		// The multi-model bridge must be listed before its parameters are fetched.
		assertTrue(values(bridges, "id").contains(BRIDGE));
		JSONArray params = browser.call("GetBridgeParameters", "url", serviceUrl, "bridgeId", BRIDGE, "direction",
				"import").object().getJSONArray("params");
		// Three parameters in this order; RepositorySubset has type REPOSITORY_SUBSET, the kind a
		// browse fills in.
		assertEquals(Arrays.asList("Directory", "RepositorySubset", "IncludeSubfolders"), values(params, "id"));
		assertEquals("REPOSITORY_SUBSET", params.getJSONObject(1).getString("type"));
		// The browse is asked with an empty RepositorySubset and the folder as Directory; the body
		// is the process id.
		String processId = browser.call("GetRepository", "url", serviceUrl, "bridgeId", BRIDGE, "parameterId",
				"RepositorySubset", "direction", "import", "type", "import", "Directory", dir.getPath(),
				"RepositorySubset", "", "IncludeSubfolders", "True").body();
		assertFalse(processId.isEmpty());
		// A body starting with '{' would be a JSON object instead of a process id; the body itself
		// is the failure message.
		assertNotEquals(processId, '{', processId.charAt(0));
		// Up to 200 polls with 50 ms pauses, about 10 seconds, returning the first status other
		// than 1 for the repository action.
		for (int i = 0; i < 200; i++) {
			JSONObject status = browser.call("GetConnectionExecutionStatus", "url", serviceUrl, "direction", "import",
					"action", "repository").object();
			if (status.getInt("status") != 1) {
				return status;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("The browse did not end");
	}

	private static List<String> values(JSONArray array, String key) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// toString turns numbers and booleans into text, so one helper compares any field.
			values.add(array.getJSONObject(i).get(key).toString());
		}
		return values;
	}

	private static String messages(JSONArray log) {
		return String.join("\n", values(log, "lMessage"));
	}

	/** The browse file the log says the repository was written to. */
	private static File browseFile(JSONArray log) {
		// Group 1 takes the text between the quotes; the greedy .* stops at the last quote on the
		// same line, since . does not match a newline.
		Matcher m = Pattern.compile("Writing the repository structure to '(.*)'").matcher(messages(log));
		assertTrue(m.find());
		return new File(m.group(1));
	}
}
