/* Part of the stand-in (stubs/) for the MIMB web-service client types: one possible value of a bridge parameter. */
package MITI.sf.client.axis.gen;

/**
 * One possible value of an enumerated bridge parameter: its identifier and its value.
 */
public class GetBridgeInformationResponseBridgeParameterPossibleValue {

	private final String identifier;
	private final String value;

	public GetBridgeInformationResponseBridgeParameterPossibleValue(String identifier, String value) {
		this.identifier = identifier;
		this.value = value;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String get_value() {
		return value;
	}
}
