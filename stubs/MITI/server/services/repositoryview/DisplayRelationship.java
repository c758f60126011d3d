/* Part of the stand-in (stubs/) for the MIR server services: the link from an object to one it holds. */
package MITI.server.services.repositoryview;

/**
 * The link from an object to an object it holds; getObj() is the object held.
 */
public class DisplayRelationship {
	private final DisplayEntity obj;

	public DisplayRelationship(DisplayEntity obj) {
		this.obj = obj;
	}

	public DisplayEntity getObj() {
		return obj;
	}
}
