/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to run a bridge pair on a subset of a model. */
package MITI.sf.client.axis.gen;

/**
 * Request to run a bridge pair like {@link RunMimbType}, limited to a subset of the imported models.
 */
public class RunMimbExtendedRequest {

	private String userIdentity;
	private BridgeRunConfigurationType importConfiguration;
	private BridgeRunConfigurationType exportConfiguration;
	private ValidationLevelType validationLevel;
	private RunMimbExtendedRequestSubset subset;

	public RunMimbExtendedRequest() {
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

	public RunMimbExtendedRequestSubset getSubset() {
		return subset;
	}

	public void setSubset(RunMimbExtendedRequestSubset subset) {
		this.subset = subset;
	}
}
