/* Part of the stand-in (stubs/) for the MIMB web-service client types: the specification of one bridge. */
package MITI.sf.client.axis.gen;

/**
 * Specification of one bridge: the bridge itself, its vendor, its tool and its methodology.
 */
public class GetBridgeSpecsResponseModelBridge {

	private final GetBridgeSpecsResponseModelBridgeBridge bridge;
	private final GetBridgeSpecsResponseModelBridgeVendor vendor;
	private final GetBridgeSpecsResponseModelBridgeTool tool;
	private final GetBridgeSpecsResponseModelBridgeMethodology methodology;

	public GetBridgeSpecsResponseModelBridge(GetBridgeSpecsResponseModelBridgeBridge bridge,
			GetBridgeSpecsResponseModelBridgeVendor vendor, GetBridgeSpecsResponseModelBridgeTool tool,
			GetBridgeSpecsResponseModelBridgeMethodology methodology) {
		this.bridge = bridge;
		this.vendor = vendor;
		this.tool = tool;
		this.methodology = methodology;
	}

	public GetBridgeSpecsResponseModelBridgeBridge getBridge() {
		return bridge;
	}

	public GetBridgeSpecsResponseModelBridgeVendor getVendor() {
		return vendor;
	}

	public GetBridgeSpecsResponseModelBridgeTool getTool() {
		return tool;
	}

	public GetBridgeSpecsResponseModelBridgeMethodology getMethodology() {
		return methodology;
	}
}
