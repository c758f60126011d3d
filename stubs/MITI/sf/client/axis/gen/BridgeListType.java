/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for the bridge list. */
package MITI.sf.client.axis.gen;

/**
 * Request for the list of bridges of one direction.
 */
public class BridgeListType {

	private final DirectionType direction;
	private final Boolean enabledOnly;

	public BridgeListType(DirectionType direction, Boolean enabledOnly, String user, String language) {
		this.direction = direction;
		this.enabledOnly = enabledOnly;
	}

	public DirectionType getDirection() {
		return direction;
	}

	public Boolean getEnabledOnly() {
		return enabledOnly;
	}
}
