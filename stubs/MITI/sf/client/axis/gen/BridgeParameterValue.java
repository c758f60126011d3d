/* Part of the stand-in (stubs/) for the MIMB web-service client types: a default or historical value of a bridge parameter. */
package MITI.sf.client.axis.gen;

/**
 * A default or historical value of a bridge parameter.
 */
public class BridgeParameterValue {

	private final String value;

	public BridgeParameterValue(String value) {
		this.value = value;
	}

	public String get_value() {
		return value;
	}
}
