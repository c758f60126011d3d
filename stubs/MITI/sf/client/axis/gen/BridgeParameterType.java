/* Part of the stand-in (stubs/) for the MIMB web-service client types: one parameter value sent to a bridge run. */
package MITI.sf.client.axis.gen;

/**
 * One parameter value sent with a bridge run, browse or test.
 */
public class BridgeParameterType {

	private String bridgeParameterIdentifier;
	private String value;
	private String clientSpecifiedText;

	public BridgeParameterType() {
	}

	public String getBridgeParameterIdentifier() {
		return bridgeParameterIdentifier;
	}

	public void setBridgeParameterIdentifier(String bridgeParameterIdentifier) {
		this.bridgeParameterIdentifier = bridgeParameterIdentifier;
	}

	public String get_value() {
		return value;
	}

	public void set_value(String value) {
		this.value = value;
	}

	public String getClientSpecifiedText() {
		return clientSpecifiedText;
	}

	public void setClientSpecifiedText(String clientSpecifiedText) {
		this.clientSpecifiedText = clientSpecifiedText;
	}
}
