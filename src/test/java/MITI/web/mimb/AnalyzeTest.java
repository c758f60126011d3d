/*
 * Drives the web app the way a browser session does. Every test first calls analyze(), which
 * imports the sales model through ListMimbBridges, GetBridgeParameters and ExecuteImport, waits
 * for the import to end and opens the model with GetRepoRootData. The tests then query the model
 * with the browsing, search, profile and diagram calls and check the JSON answers. Helpers walk
 * the tree with GetModelData and pick ids by name, so no test needs to know an id in advance. The
 * fields hold the session and root answer that analyze() sets.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * After an import of salesModel, the model's root, tree, paths, object info, properties,
 * search, profiles and diagrams.
 */
public class AnalyzeTest extends WebAppTest {
	/**
	 * The session that carries every call of a test; analyze() replaces it with a new one.
	 */
	private Browser browser;
	/**
	 * The GetRepoRootData answer; its obj.objId is kept in rootId.
	 */
	private JSONObject root;
	private String rootId;

	/** Imports the sales model the way the browser does and opens it with GetRepoRootData. */
	private void analyze() throws Exception {
		browser = new Browser().open();
		File file = write(new File(folder("analyze"), "sales.xml"), salesModel("Sales"));
		// The bridge list and the parameters are asked for before ExecuteImport, in the order the
		// browser sends them.
		browser.call("ListMimbBridges", "url", serviceUrl, "direction", "import");
		browser.call("GetBridgeParameters", "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "direction", "import");
		// Diagrams is sent as True; the diagram tests rely on the diagram Main being in the model.
		browser.call("ExecuteImport", "url", serviceUrl, "bridgeId", "MetaIntegrationXml", "validationCheck", "NONE",
				"File", file.getPath(), "Diagrams", "True");
		// The import must end with status 3, the value every import and export in these tests is
		// expected to end with.
		assertEquals(3, browser.awaitStatus("import", "import").getInt("status"));
		root = browser.call("GetRepoRootData", "action", "browse").object();
		rootId = root.getJSONObject("obj").getString("objId");
	}

	/**
	 * Without a node, GetModelData answers the top level, which holds the model root; with a node
	 * id, it answers that object's children.
	 */
	private JSONArray children(String node) throws Exception {
		return (node == null ? browser.call("GetModelData") : browser.call("GetModelData", "node", node)).array();
	}

	/** The objId of the named object of a GetModelData answer. */
	private static String id(JSONArray objects, String name) {
		// Linear search: the first object whose name matches wins. A miss throws an AssertionError
		// that lists the whole array, so a failure shows what was there.
		for (int i = 0; i < objects.length(); i++) {
			if (objects.getJSONObject(i).getString("name").equals(name)) {
				return objects.getJSONObject(i).getString("objId");
			}
		}
		throw new AssertionError(name + " not in " + objects);
	}

	/**
	 * String.valueOf turns booleans and numbers into text too, so any key can be compared as a
	 * string; the order of the array is kept.
	 */
	private static List<String> values(JSONArray array, String key) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			values.add(String.valueOf(array.getJSONObject(i).get(key)));
		}
		return values;
	}

	/**
	 * For example, packages named Core and Orders give "Core,Orders", so both the order and the
	 * content are checked in one assertEquals.
	 */
	private static String joined(JSONArray array, String key) {
		return String.join(",", values(array, key));
	}

	@Test
	public void getRepoRootDataAnswersTheModelRoot() throws Exception {
		analyze();
		JSONObject obj = root.getJSONObject("obj");
		assertEquals("Sales", obj.getString("name"));
		assertEquals("Model", obj.getString("type"));
		assertEquals("System", obj.getString("mitiType"));
		assertEquals(rootId, obj.getString("modelId"));
		assertFalse(root.getBoolean("multiModel"));
		assertEquals("Auto", root.getString("modelProfile"));
		// The scope and lineage flags below come from the one classifier map in the model.
		assertEquals(1, root.getInt("diagramsCount"));
		// the classifier map Load joins two classes of one package: data lineage, no summary
		assertEquals("MODEL", root.getString("scope"));
		assertTrue(root.getBoolean("dataLineageAvailable"));
		assertFalse(root.getBoolean("summaryLineageAvailable"));
		assertFalse(root.getBoolean("transformationLineageAvailable"));
	}

	@Test
	public void getModelDataWalksFromTheRootToTheAttributesAndEveryIdComesBack() throws Exception {
		analyze();
		// The top level's first entry is the model root itself.
		assertEquals(rootId, children(null).getJSONObject(0).getString("objId"));
		JSONArray packages = children(rootId);
		assertEquals("Core,Orders", joined(packages, "name"));
		assertEquals("Package,Package", joined(packages, "type"));
		JSONArray core = children(id(packages, "Core"));
		assertEquals("Customer,Client,Load,Main", joined(core, "name"));
		// Customer and Client are Object, Load is Relationship and Main is Diagram, in the same
		// order as the names.
		assertEquals("Object,Object,Relationship,Diagram", joined(core, "mitiType"));
		JSONArray attributes = children(id(core, "Customer"));
		assertEquals("id,name", joined(attributes, "name"));
		assertEquals("Attribute", attributes.getJSONObject(0).getString("type"));
		assertEquals(rootId, attributes.getJSONObject(1).getString("modelId"));
		// A leaf attribute answers an empty array, not an error.
		assertEquals(0, children(id(attributes, "id")).length());
		// every id of the tree, sent back at once, answers its own object
		List<String> request = new ArrayList<String>(), ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>(values(children(null), "name"));
		List<String> todo = new ArrayList<String>(values(children(null), "objId"));
		while (!todo.isEmpty()) {
			String next = todo.remove(0);
			// The request alternates key and value (objId, id, objId, id …), the form browser.call
			// takes; the repeated key sends all ids in one GetObjectInfo.
			request.add("objId");
			request.add(next);
			ids.add(next);
			JSONArray held = children(next);
			todo.addAll(values(held, "objId"));
			names.addAll(values(held, "name"));
		}
		// Eleven objects in all make up the sales model's tree.
		assertEquals(11, ids.size());
		JSONArray info = browser.call("GetObjectInfo", request.toArray(new String[0])).array();
		// GetObjectInfo answers in request order, so the ids and names match the walk's order.
		assertEquals(ids, values(info, "objId"));
		assertEquals(names, values(info, "name"));
		// An id not in the model answers an object with a message instead of an array.
		assertTrue(browser.call("GetModelData", "node", "1:999").object().has("message"));
	}

	@Test
	public void getModelPathDataAnswersThePathOfIdsAndTheObjectsOwnId() throws Exception {
		analyze();
		String core = id(children(rootId), "Core");
		String customer = id(children(core), "Customer");
		String attribute = id(children(customer), "name");
		JSONObject path = browser.call("GetModelPathData", "objectId", attribute, "rootId", rootId).object();
		// objPath separates ids with '/', and below the model root it starts at Core, leaving the
		// root out; replacing '/' by ',' lets it compare with the joined ids.
		assertEquals(String.join(",", core, customer, attribute), path.getString("objPath").replace('/', ','));
		// mended slip: the content id is the object's id, not its name
		assertEquals(attribute, path.getString("contentId"));
		assertEquals("Attribute", path.getString("contentType"));
		// below another root, or from the top when no root is given
		assertEquals(customer + "/" + attribute,
				browser.call("GetModelPathData", "objectId", attribute, "rootId", core).object().getString("objPath"));
		assertEquals(rootId + "/" + core + "/" + customer + "/" + attribute,
				browser.call("GetModelPathData", "objectId", attribute).object().getString("objPath"));
		// each step of a path is an id that comes back
		for (String step : path.getString("objPath").split("/")) {
			// Each step id given to GetObjectInfo must come back as the same objId.
			assertEquals(step, browser.call("GetObjectInfo", "objId", step).array().getJSONObject(0).getString("objId"));
		}
	}

	@Test
	public void getObjectInfoAnswersEachIdWithItsParentOrNothingForAnUnknownId() throws Exception {
		analyze();
		JSONArray packages = children(rootId);
		String customer = id(children(id(packages, "Core")), "Customer");
		String order = id(children(id(packages, "Orders")), "Order");
		JSONArray info = browser.call("GetObjectInfo", "objId", customer, "objId", order).array();
		assertEquals("Customer,Order", joined(info, "name"));
		assertEquals("Class,Class", joined(info, "type"));
		// A class's modelId is the id of the package that holds it.
		assertEquals(String.join(",", id(packages, "Core"), id(packages, "Orders")), joined(info, "modelId"));
		// mended slip: an unknown second id no longer repeats the first object
		assertEquals("[]", browser.call("GetObjectInfo", "objId", customer, "objId", "1:999").body());
	}

	@Test
	public void getPropertiesListAnswersTheAttributeRowsWithThePathAndTheLinkRows() throws Exception {
		analyze();
		String core = id(children(rootId), "Core");
		JSONArray classes = children(core);
		String customer = id(classes, "Customer"), client = id(classes, "Client");
		JSONArray rows = browser.call("GetPropertiesList", "objectId", id(children(customer), "id")).array();
		// The Path row's position 9999 is larger than those of the four rows before it.
		assertEquals("Name,Type,Native Id,Data Type,Path", joined(rows, "prop_name"));
		// For attribute id, the path names the model and its parents, joined by '/':
		// Sales/Core/Customer.
		assertEquals("id,Attribute,customer.id,INTEGER,Sales/Core/Customer", joined(rows, "prop_value"));
		assertEquals("0,1,2,3,9999", joined(rows, "prop_pos"));
		JSONArray pack = browser.call("GetPropertiesList", "objectId", core).array();
		// A package's rows are checked by position: row 3 holds "Core objects" and row 4 holds the
		// model name.
		assertEquals("Core objects", pack.getJSONObject(3).getString("prop_value"));
		assertEquals("Sales", pack.getJSONObject(4).getString("prop_value"));
		JSONArray map = browser.call("GetPropertiesList", "objectId", id(classes, "Load")).array();
		// The map's rows name both classes it joins.
		assertTrue(values(map, "prop_value").containsAll(Arrays.asList("Customer", "Client")));
		// With edgeFromId and edgeToId the answer holds only the two end rows, each as "name
		// (type)"; the objectId sent alongside adds no rows.
		JSONArray link = browser.call("GetPropertiesList", "objectId", core, "edgeFromId", customer, "edgeToId", client).array();
		assertEquals("From,To", joined(link, "prop_name"));
		assertEquals("Customer (Class),Client (Class)", joined(link, "prop_value"));
		// an end that is not found is left out
		assertEquals("From", joined(browser.call("GetPropertiesList", "edgeFromId", customer,
				"edgeToId", "1:999").array(), "prop_name"));
	}

	@Test
	public void findInModelPagesTheMatchesWithTheTotalCount() throws Exception {
		analyze();
		// Matching ignores case: "ER" finds Customer, Orders and Order. Pages count from 0, so
		// page 0 with limit 2 gives the first two, page 1 gives the third, and both pages report a
		// totalCount of 3.
		JSONObject first = browser.call("FindInModel", "query", "ER", "page", "0", "limit", "2", "objId", rootId).object();
		assertEquals(3, first.getInt("totalCount"));
		JSONArray entities = first.getJSONArray("entities");
		assertEquals("Customer,Orders", joined(entities, "name"));
		assertEquals("Class,Package", joined(entities, "displayType"));
		JSONObject second = browser.call("FindInModel", "query", "ER", "page", "1", "limit", "2", "objId", rootId).object();
		assertEquals(3, second.getInt("totalCount"));
		assertEquals("Order", joined(second.getJSONArray("entities"), "name"));
		// the scope is the object given, and a found id comes back
		String orders = entities.getJSONObject(1).getString("entityId");
		// Searched within Orders, "er" counts only Order and not the scope object itself, so the
		// totalCount is 1.
		JSONObject inOrders = browser.call("FindInModel", "query", "er", "objId", orders).object();
		assertEquals(1, inOrders.getInt("totalCount"));
		String order = inOrders.getJSONArray("entities").getJSONObject(0).getString("entityId");
		assertEquals("Order", browser.call("GetObjectInfo", "objId", order).array().getJSONObject(0).getString("name"));
		// With no objId the search answers a message.
		assertTrue(browser.call("FindInModel", "query", "er").object().has("message"));
	}

	@Test
	public void updateCurrentProfileChangesTheTypeNamesOfTheNextAnswers() throws Exception {
		analyze();
		// GetViewNames lists the three profile names in this order.
		assertEquals("[\"Auto\",\"Meta Integration\",\"Meta Integration Original\"]", browser.call("GetViewNames").body());
		String core = id(children(rootId), "Core");
		// Under this profile Package reads DesignPackage and Attribute reads Feature, in the tree,
		// in GetObjectInfo and in GetModelPathData alike.
		browser.call("UpdateCurrentProfile", "profileType", "Meta Integration Original");
		assertEquals("DesignPackage", children(rootId).getJSONObject(0).getString("type"));
		assertEquals("DesignPackage", browser.call("GetObjectInfo", "objId", core).array().getJSONObject(0).getString("type"));
		assertEquals("Feature", browser.call("GetModelPathData", "objectId",
				id(children(id(children(core), "Customer")), "id")).object().getString("contentType"));
		assertEquals("Meta Integration Original", browser.call("GetRepoRootData", "action", "browse").object()
				.getString("modelProfile"));
		browser.call("UpdateCurrentProfile", "profileType", "Meta Integration");
		assertEquals("Package", children(rootId).getJSONObject(0).getString("type"));
		// The name must match exactly: the lowercase name is not recognised, so the profile falls
		// back to Auto and types read Package again.
		browser.call("UpdateCurrentProfile", "profileType", "meta integration original");
		assertEquals("Auto", browser.call("GetRepoRootData", "action", "browse").object().getString("modelProfile"));
		assertEquals("Package", children(rootId).getJSONObject(0).getString("type"));
	}

	@Test
	public void getDiagramsAndGetDiagramAnswerAPackagesDiagramWithNodesAndLinks() throws Exception {
		analyze();
		JSONArray packages = children(rootId);
		String core = id(packages, "Core");
		JSONArray diagrams = browser.call("GetDiagrams", "objId", core).array();
		// Core answers two entries: Main, and one that carries only designLevel Logical. Orders
		// answers just that second kind of entry.
		assertEquals(2, diagrams.length());
		assertEquals("Main", diagrams.getJSONObject(0).getString("name"));
		String diagramId = diagrams.getJSONObject(0).getString("diagramId");
		// The diagram id is the same id the tree gives the Main object.
		assertEquals(id(children(core), "Main"), diagramId);
		assertEquals("Logical", diagrams.getJSONObject(1).getString("designLevel"));
		assertEquals("[{\"designLevel\":\"Logical\"}]", browser.call("GetDiagrams", "objId", id(packages, "Orders")).body());
		// A call with only designLevel "x" answers an object whose designLevel is 0.
		assertEquals(0, browser.call("GetDiagrams", "designLevel", "x").object().getInt("designLevel"));

		JSONObject answer = browser.call("GetDiagram", "diagramId", diagramId).object();
		assertEquals(diagramId, answer.getString("diagramId"));
		// parentName is the name of the package holding the diagram.
		assertEquals("Core", answer.getString("parentName"));
		JSONObject diagram = answer.getJSONObject("diagram");
		assertEquals("Main", diagram.getString("name"));
		JSONArray nodes = diagram.getJSONArray("nodes");
		// Nodes come in the order Customer, Client, and the link Load runs from Customer's node id
		// to Client's node id.
		assertEquals("Customer,Client", joined(nodes, "name"));
		assertEquals("[\"id\",\"name\"]", nodes.getJSONObject(0).getJSONArray("attributes").toString());
		JSONArray links = diagram.getJSONArray("links");
		assertEquals(1, links.length());
		JSONObject link = links.getJSONObject(0);
		assertEquals("Load", link.getString("name"));
		assertEquals(nodes.getJSONObject(0).getString("id"), link.getString("fromId"));
		assertEquals(nodes.getJSONObject(1).getString("id"), link.getString("toId"));
		// the link's ends come back as the From and To rows
		JSONArray rows = browser.call("GetPropertiesList", "edgeFromId", link.getString("fromId"), "edgeToId",
				link.getString("toId")).array();
		assertEquals("Customer (Class),Client (Class)", joined(rows, "prop_value"));
		// A diagramId that names a package, not a diagram, answers a message.
		assertTrue(browser.call("GetDiagram", "diagramId", core).object().has("message"));
	}
}
