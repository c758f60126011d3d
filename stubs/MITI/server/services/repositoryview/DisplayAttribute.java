/* Part of the stand-in (stubs/) for the MIR server services: a named value shown with an entity. */
package MITI.server.services.repositoryview;

/**
 * A named value shown with an entity, such as its native id or description.
 */
public class DisplayAttribute {
	private final String name;
	private final String value;

	public DisplayAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
