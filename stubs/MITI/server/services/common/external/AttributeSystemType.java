/* Part of the stand-in (stubs/) for the MIR server services: the attributes every entity has. */
package MITI.server.services.common.external;

/**
 * Attributes every entity has.
 */
public enum AttributeSystemType implements AttributeType {
	NATIVE_ID("Native Id");

	private final String displayName;

	AttributeSystemType(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}
}
