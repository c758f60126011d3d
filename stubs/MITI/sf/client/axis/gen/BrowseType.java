/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to browse a source repository. */
package MITI.sf.client.axis.gen;

/**
 * Request to browse a source repository with a bridge; the result is written to a file.
 */
public class BrowseType {

	private String bridgeIdentifier;
	private BridgeParameterType[] bridgeParameter;
	private DirectionType direction;
	private int logLevel;
	private String file;

	public BrowseType() {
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

	public void setBrowseParameterIdentifier(String browseParameterIdentifier) {
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
