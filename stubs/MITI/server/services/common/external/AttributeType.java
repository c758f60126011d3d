/* Part of the stand-in (stubs/) for the MIR server services: an attribute that can be asked for with an entity. */
package MITI.server.services.common.external;

/**
 * An attribute that a query can ask to have with each entity it returns.
 */
public interface AttributeType {
	/**
	 * The name the attribute is shown with.
	 */
	String getDisplayName();
}
