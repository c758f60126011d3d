/* Part of the stand-in (stubs/) for the MIMB web-service client types: an SQL view entity node of a run subset. */
package MITI.sf.client.axis.gen;

/**
 * An SQL view entity node of a run subset.
 */
public class MIRSQLViewEntityType extends MIRObjectType {

	public MIRSQLViewEntityType() {
	}
}
