/* Part of the stand-in (stubs/) for the MIMB web-service client types: a cube node of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * A cube node of a run subset.
 */
public class MIRCubeType extends MIRObjectType {

	public MIRCubeType() {
	}
}
