/* Part of the stand-in (stubs/) for the MIMB web-service client types: the display name of a listed bridge. */
package MITI.sf.client.axis.gen;

/**
 * Display name of a bridge in the bridge list.
 */
public class BridgeDisplayNameType {

	private final String bridgeDisplayName;

	public BridgeDisplayNameType(String bridgeDisplayName) {
		this.bridgeDisplayName = bridgeDisplayName;
	}

	public String getBridgeDisplayName() {
		return bridgeDisplayName;
	}
}
