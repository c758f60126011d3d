/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to run an import and an export bridge. */
package MITI.sf.client.axis.gen;

/**
 * Request to run a bridge pair: the import bridge writes the model that the export bridge reads.
 * A request whose log level was never set has log level 0.
 */
public class RunMimbType {

	private String userIdentity;
	private BridgeRunConfigurationType importConfiguration;
	private BridgeRunConfigurationType exportConfiguration;
	private ValidationLevelType validationLevel;
	private int logLevel;

	public RunMimbType() {
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}

	public BridgeRunConfigurationType get_import() {
		return importConfiguration;
	}

	public void set_import(BridgeRunConfigurationType importConfiguration) {
		this.importConfiguration = importConfiguration;
	}

	public BridgeRunConfigurationType getExport() {
		return exportConfiguration;
	}

	public void setExport(BridgeRunConfigurationType exportConfiguration) {
		this.exportConfiguration = exportConfiguration;
	}

	public ValidationLevelType getValidationLevel() {
		return validationLevel;
	}

	public void setValidationLevel(ValidationLevelType validationLevel) {
		this.validationLevel = validationLevel;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
