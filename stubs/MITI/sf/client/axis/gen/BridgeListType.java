/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for the bridge list. */
package MITI.sf.client.axis.gen;

/**
 * Request for the list of bridges of one direction.
 */
public class BridgeListType {

	private final DirectionType direction;
	private final Boolean enabledOnly;
	private final String user;
	private final String language;

	public BridgeListType(DirectionType direction, Boolean enabledOnly, String user, String language) {
		this.direction = direction;
		this.enabledOnly = enabledOnly;
		this.user = user;
		this.language = language;
	}

	public DirectionType getDirection() {
		return direction;
	}

	public Boolean getEnabledOnly() {
		return enabledOnly;
	}

	public String getUser() {
		return user;
	}

	public String getLanguage() {
		return language;
	}
}
