/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for a bridge's description and parameters. */
package MITI.sf.client.axis.gen;

/**
 * Request for the description and parameters of one bridge in one direction.
 */
public class GetBridgeInformationRequest {

	private final String bridgeIdentifier;
	private final DirectionType direction;
	private final String userIdentity;

	public GetBridgeInformationRequest(String bridgeIdentifier, DirectionType direction, String userIdentity,
			String language, String context) {
		this.bridgeIdentifier = bridgeIdentifier;
		this.direction = direction;
		this.userIdentity = userIdentity;
	}

	public String getBridgeIdentifier() {
		return bridgeIdentifier;
	}

	public DirectionType getDirection() {
		return direction;
	}

	public String getUserIdentity() {
		return userIdentity;
	}
}
