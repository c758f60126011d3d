/* Part of the stand-in (stubs/) for the MIMB web-service client types: the direction of a bridge (import or export). */
package MITI.sf.client.axis.gen;

/**
 * Direction of a bridge: it imports a model into the MIR format or exports one from it.
 */
public enum DirectionType {
	IMPORT,
	EXPORT;

	/** The wire value, "IMPORT" or "EXPORT". */
	public String getValue() {
		return name();
	}
}
