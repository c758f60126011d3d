/* Part of the stand-in (stubs/) for the MIMB web-service client types: one entry of the bridge list. */
package MITI.sf.client.axis.gen;

/**
 * One bridge of the bridge list: its identifier and display name.
 */
public class BridgeType {

	private final String bridgeIdentifier;
	private final BridgeDisplayNameType displayName;

	public BridgeType(String bridgeIdentifier, BridgeDisplayNameType displayName) {
		this.bridgeIdentifier = bridgeIdentifier;
		this.displayName = displayName;
	}

	public String getBridgeIdentifier() {
		return bridgeIdentifier;
	}

	public BridgeDisplayNameType getDisplayName() {
		return displayName;
	}
}
