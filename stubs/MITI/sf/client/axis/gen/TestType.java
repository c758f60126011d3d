/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to test a bridge's connection. */
package MITI.sf.client.axis.gen;

/**
 * Request to test the parameters (connection) of a bridge.
 */
public class TestType {

	private String bridgeIdentifier;
	private BridgeParameterType[] bridgeParameter;
	private DirectionType direction;
	private int logLevel;

	public TestType() {
	}

	public void setUserIdentity(String userIdentity) {
	}

	public String getBridgeIdentifier() {
		return bridgeIdentifier;
	}

	public void setBridgeIdentifier(String bridgeIdentifier) {
		this.bridgeIdentifier = bridgeIdentifier;
	}

	public BridgeParameterType[] getBridgeParameter() {
		return bridgeParameter;
	}

	public void setBridgeParameter(BridgeParameterType[] bridgeParameter) {
		this.bridgeParameter = bridgeParameter;
	}

	public DirectionType getDirection() {
		return direction;
	}

	public void setDirection(DirectionType direction) {
		this.direction = direction;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
