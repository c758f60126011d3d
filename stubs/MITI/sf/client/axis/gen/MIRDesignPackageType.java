/* Part of the stand-in (stubs/) for the MIMB web-service client types: a design package node of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * Design package node of a run subset.
 */
public class MIRDesignPackageType extends MIRObjectType {

	public MIRDesignPackageType() {
	}
}
