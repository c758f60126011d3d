/* Part of the stand-in (stubs/) for the MIMB web-service client types: the tool part of a bridge specification. */
package MITI.sf.client.axis.gen;

/**
 * Tool part of a bridge specification: the tool the bridge reads or writes.
 */
public class GetBridgeSpecsResponseModelBridgeTool {

	private final String name;
	private final String previousName;
	private final String versions;
	private final String web;

	public GetBridgeSpecsResponseModelBridgeTool(String name, String previousName, String versions,
			String web) {
		this.name = name;
		this.previousName = previousName;
		this.versions = versions;
		this.web = web;
	}

	public String getName() {
		return name;
	}

	public String getPreviousName() {
		return previousName;
	}

	public String getVersions() {
		return versions;
	}

	public String getWeb() {
		return web;
	}
}
