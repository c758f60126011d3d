/* Part of the stand-in (stubs/) for the MIMB web-service client types: the configuration of one bridge in a run. */
package MITI.sf.client.axis.gen;

/**
 * Configuration of the import or export bridge of a run: which bridge and with which parameters.
 */
public class BridgeRunConfigurationType {

	private String bridgeIdentifier;
	private String bridgeDisplayName;
	private boolean disableLog;
	private BridgeParameterType[] bridgeParameter;

	public BridgeRunConfigurationType() {
	}

	public String getBridgeIdentifier() {
		return bridgeIdentifier;
	}

	public void setBridgeIdentifier(String bridgeIdentifier) {
		this.bridgeIdentifier = bridgeIdentifier;
	}

	public String getBridgeDisplayName() {
		return bridgeDisplayName;
	}

	public void setBridgeDisplayName(String bridgeDisplayName) {
		this.bridgeDisplayName = bridgeDisplayName;
	}

	public boolean isDisableLog() {
		return disableLog;
	}

	public void setDisableLog(boolean disableLog) {
		this.disableLog = disableLog;
	}

	public BridgeParameterType[] getBridgeParameter() {
		return bridgeParameter;
	}

	public void setBridgeParameter(BridgeParameterType[] bridgeParameter) {
		this.bridgeParameter = bridgeParameter;
	}
}
