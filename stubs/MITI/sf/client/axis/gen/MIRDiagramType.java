/* Part of the stand-in (stubs/) for the MIMB web-service client types: a diagram node of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * A diagram node of a run subset.
 */
public class MIRDiagramType extends MIRObjectType {

	public MIRDiagramType() {
	}
}
