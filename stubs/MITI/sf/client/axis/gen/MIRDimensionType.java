/* Part of the stand-in (stubs/) for the MIMB web-service client types: a dimension node of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * A dimension node of a run subset.
 */
public class MIRDimensionType extends MIRObjectType {

	public MIRDimensionType() {
	}
}
