/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a bridge list request. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a bridge list request: the bridges found.
 */
public class GetBridgeListResponse {

	private final BridgeType[] bridge;

	public GetBridgeListResponse(BridgeType[] bridge) {
		this.bridge = bridge;
	}

	public BridgeType[] getBridge() {
		return bridge;
	}
}
