/* Part of the stand-in (stubs/) for the MIMB web-service client types: a class node of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * A class node of a run subset.
 */
public class MIRClass extends MIRObjectType {

	public MIRClass() {
	}
}
