/*
 * Checks the bridge catalogue calls against the two bridges the service offers: ListMimbBridges
 * per direction, GetBridgeListData's specification rows, and GetBridgeParameters compared field by
 * field with the specification MBLST gives. Each bridge, row or parameter is folded into one
 * space- or colon-joined string, so all its fields are checked in one assertEquals. The last test
 * runs an import and checks that the values sent then come back as history and as the current
 * value.
 */
package MITI.web.mimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.util.text.BridgeSpecificationLiteral;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The bridges of each direction, their specifications and their parameters; the read/write
 * flags from the open mode against the direction, the type names the UI receives, and the value taken from
 * the last run before the default.
 */
public class BridgesTest extends WebAppTest {
	/**
	 * The identifiers of the single-model and the multi-model bridge.
	 */
	private static final String XML = "MetaIntegrationXml", MULTI = "MetaIntegrationMultiModelXml";

	@Test
	public void listMimbBridgesAnswersEachDirectionSorted() throws Exception {
		Browser browser = new Browser().open();
		// Both directions answer the same two bridges in the same order.
		for (String direction : new String[] { "import", "export" }) {
			JSONArray bridges = browser.call("ListMimbBridges", "url", serviceUrl, "direction", direction).array();
			assertEquals(2, bridges.length());
			assertEquals("MetaIntegrationXml MIR XML File Data Modeling Stand-in Bridges false false",
					bridge(bridges.getJSONObject(0)));
			assertEquals("MetaIntegrationMultiModelXml MIR XML Multi-Model Folder Repository Stand-in Bridges true true",
					bridge(bridges.getJSONObject(1)));
		}
		// A direction other than import or export answers success false with this exact message
		// text.
		JSONObject error = browser.call("ListMimbBridges", "url", serviceUrl, "direction", "sideways").object();
		assertFalse(error.getBoolean("success"));
		assertEquals("The direction specified in the request is no valid.", error.getString("message"));
	}

	/**
	 * Id, name, tool category, vendor and the multiModel and incremental flags, joined by single
	 * spaces.
	 */
	private static String bridge(JSONObject b) {
		return String.join(" ", b.getString("id"), b.getString("name"), b.getString("toolCategory"),
				b.getString("vendorName"), "" + b.getBoolean("multiModel"), "" + b.getBoolean("withIncrementalHarvesting"));
	}

	@Test
	public void getBridgeListDataAnswersEverySpecificationInTheComparatorsOrder() throws Exception {
		// Asking for type import still answers the export specifications: four rows, each bridge's
		// IMPORT before its EXPORT.
		JSONArray specs = new Browser().open().call("GetBridgeListData", "url", serviceUrl, "type", "import").array();
		String[] expected = { "MetaIntegrationXml IMPORT MIR XML Data Modeling False",
				"MetaIntegrationXml EXPORT MIR XML Data Modeling False",
				"MetaIntegrationMultiModelXml IMPORT MIR XML Repository Repository True",
				"MetaIntegrationMultiModelXml EXPORT MIR XML Repository Repository True" };
		assertEquals(expected.length, specs.length());
		for (int i = 0; i < expected.length; i++) {
			JSONObject s = specs.getJSONObject(i);
			String multi = s.getString("rmm");
			assertEquals(expected[i], String.join(" ", s.getString("id"), s.getString("dir"), s.getString("tnam"),
					s.getString("mcat"), multi));
			// rbro and inc carry the same True or False text as rmm.
			assertEquals(multi, s.getString("rbro"));
			assertEquals(multi, s.getString("inc"));
			String name = s.getString("id").equals(XML) ? "MIR XML File" : "MIR XML Multi-Model Folder";
			// The double space is the empty vweb, and the trailing space is the empty tweb after
			// version 1.0.
			assertEquals(name + " True False False False Standard standin Stand-in Bridges  1.0 ",
					String.join(" ", s.getString("dnam"), s.getString("enab"), s.getString("win"), s.getString("treq"),
							s.getString("dprof"), s.getString("plev"), s.getString("vid"), s.getString("vnam"),
							s.getString("vweb"), s.getString("tver"), s.getString("tweb")));
			assertTrue(s.isNull("tpnam"));
			// The summary's start depends on rmm: "Several models" for True, "One model"
			// otherwise.
			assertTrue(s.getString("msum").startsWith(multi.equals("True") ? "Several models" : "One model"));
		}
	}

	@Test
	public void getBridgeParametersAnswersEachBridgeAndDirection() throws Exception {
		Browser browser = new Browser().open();
		// File: open mode DEFAULT, so the direction decides; Directory: READ on import, WRITE on export
		check(browser, XML, "import", "File:FILE:r-:M:xml::", "Diagrams:BOOLEAN:--:o::True/False:True");
		check(browser, XML, "export", "File:FILE:-w:M:xml::", "Diagrams:BOOLEAN:--:o::True/False:True",
				"Encoding:ENUMERATED:--:o::UTF-8/UTF-16/ISO-8859-1:UTF-8");
		check(browser, MULTI, "import", "Directory:DIRECTORY:r-:M:::", "RepositorySubset:REPOSITORY_SUBSET:--:o:::",
				"IncludeSubfolders:BOOLEAN:--:o::True/False:True");
		check(browser, MULTI, "export", "Directory:DIRECTORY:-w:M:::", "Diagrams:BOOLEAN:--:o::True/False:True");
		JSONObject error = params(browser, XML, "sideways");
		assertFalse(error.getBoolean("success"));
	}

	private static void check(Browser browser, String bridge, String direction, String... expected) throws Exception {
		JSONObject answer = params(browser, bridge, direction);
		// The boolean asks for the export specification when true and the import specification
		// otherwise.
		BridgeSpecificationLiteral spec = MBLST.getBridgeSpecification(bridge, direction.equals("export"));
		assertEquals(spec.getBridge_Description(), answer.getString("description"));
		JSONArray params = answer.getJSONArray("params");
		assertEquals(expected.length, params.length());
		for (int i = 0; i < expected.length; i++) {
			JSONObject p = params.getJSONObject(i);
			BridgeSpecificationLiteral.Parameter specParam = spec.getParameter(p.getString("id"));
			assertEquals(specParam.getDisplayName(), p.getString("name"));
			assertEquals(specParam.getDescription(), p.getString("helpText"));
			// Every parameter of these bridges is transferable.
			assertTrue(p.getBoolean("transferable"));
			StringBuilder possible = new StringBuilder();
			for (Object v : p.getJSONArray("possibleValues")) {
				JSONObject value = (JSONObject) v;
				// For these bridges a possible value's id and display name are the same text.
				assertEquals(value.getString("id"), value.getString("displayName"));
				// Ids are joined with '/', so a boolean gives True/False.
				possible.append(possible.length() > 0 ? "/" : "").append(value.getString("id"));
			}
			// optString gives "" when fileExtension is absent, so Directory parameters show an
			// empty extension field.
			assertEquals(expected[i], p.getString("id") + ":" + p.getString("type") + ":"
					+ (p.getBoolean("forReading") ? "r" : "-") + (p.getBoolean("forWriting") ? "w" : "-") + ":"
					+ (p.getBoolean("mandatory") ? "M" : "o") + ":"
					+ p.optString("fileExtension") + ":" + possible + ":" + p.getString("defaultValue"));
			// the first historical value, else the default
			JSONArray history = p.getJSONArray("historicalValues");
			assertEquals(history.length() > 0 ? history.getJSONObject(0).getString("displayName")
					: p.getString("defaultValue"), p.getString("value"));
		}
	}

	private static JSONObject params(Browser browser, String bridge, String direction) throws Exception {
		return browser.call("GetBridgeParameters", "url", serviceUrl, "bridgeId", bridge, "direction", direction)
				.object();
	}

	@Test
	public void afterARunTheValueIsTheLastValueRunWithNotTheDefault() throws Exception {
		Browser browser = new Browser().open();
		File model = write(new File(folder("bridges"), "sales.xml"), salesModel("Sales"));
		browser.call("ListMimbBridges", "url", serviceUrl, "direction", "import");
		// The parameters are asked for before ExecuteImport, as the browser does.
		params(browser, XML, "import");
		JSONArray sent = browser.call("ExecuteImport", "url", serviceUrl, "bridgeId", XML, "validationCheck", "NONE",
				"File", model.getPath(), "Diagrams", "False").array();
		assertTrue(sent.getJSONObject(0).getString("lMessage").contains("Sent request to import"));
		JSONArray after = params(browser, XML, "import").getJSONArray("params");
		// value() gives id, default, first historical value and current value. File has an empty
		// default, hence the double space, and both the history and the value hold the path that
		// was run with.
		assertEquals("File  " + model.getPath() + " " + model.getPath(), value(after.getJSONObject(0)));
		// Diagrams defaults to True, but the run sent False, so the history and the value are both
		// False.
		assertEquals("Diagrams True False False", value(after.getJSONObject(1)));
	}

	private static String value(JSONObject p) {
		return String.join(" ", p.getString("id"), p.getString("defaultValue"),
				p.getJSONArray("historicalValues").getJSONObject(0).getString("displayName"), p.getString("value"));
	}
}
