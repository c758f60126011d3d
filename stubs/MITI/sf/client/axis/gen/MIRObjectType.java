/* Part of the stand-in (stubs/) for the MIMB web-service client types: the base of the nodes of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * Base of the nodes of a run subset: a named model object.
 */
public class MIRObjectType {

	private String name;

	public MIRObjectType() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
