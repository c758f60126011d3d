/* Part of the stand-in (stubs/) for the MIMB web-service client types: the methodology part of a bridge specification. */
package MITI.sf.client.axis.gen;

/**
 * Methodology part of a bridge specification.
 */
public class GetBridgeSpecsResponseModelBridgeMethodology {

	private final String summary;
	private final String toolCategory;

	public GetBridgeSpecsResponseModelBridgeMethodology(String summary, String toolCategory) {
		this.summary = summary;
		this.toolCategory = toolCategory;
	}

	public String getSummary() {
		return summary;
	}

	public String getToolCategory() {
		return toolCategory;
	}
}
