/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a bridge information request. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a bridge information request: the bridge's description and its parameters.
 */
public class GetBridgeInformationResponse {

	private final String description;
	private final GetBridgeInformationResponseBridgeParameter[] bridgeParameter;

	public GetBridgeInformationResponse(String description,
			GetBridgeInformationResponseBridgeParameter[] bridgeParameter) {
		this.description = description;
		this.bridgeParameter = bridgeParameter;
	}

	public String getDescription() {
		return description;
	}

	public GetBridgeInformationResponseBridgeParameter[] getBridgeParameter() {
		return bridgeParameter;
	}
}
