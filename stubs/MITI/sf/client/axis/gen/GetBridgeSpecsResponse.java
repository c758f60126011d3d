/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a bridge specifications request. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a bridge specifications request: one entry per bridge.
 */
public class GetBridgeSpecsResponse {

	private final GetBridgeSpecsResponseModelBridge[] modelBridge;

	public GetBridgeSpecsResponse(GetBridgeSpecsResponseModelBridge[] modelBridge) {
		this.modelBridge = modelBridge;
	}

	public GetBridgeSpecsResponseModelBridge[] getModelBridge() {
		return modelBridge;
	}
}
