/* Part of the stand-in (stubs/) for the MIMB web-service client types: the description of one bridge parameter. */
package MITI.sf.client.axis.gen;

/**
 * Description of one bridge parameter: type, help, default, historical and possible values,
 * file extensions and open mode.
 */
public class GetBridgeInformationResponseBridgeParameter {

	/**
	 * In this stub every field is final and set only by the constructor, with no setters, unlike
	 * an Axis-generated bean, which also has a no-argument constructor and a setter for each
	 * property.
	 */
	private final String bridgeParameterIdentifier;
	private final String displayName;
	private final String description;
	private final TypeType type;
	private final boolean mandatory;
	private final BridgeParameterValue defaultValue;
	private final BridgeParameterValue[] historicalValue;
	private final GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue;
	private final String[] fileExtension;
	private final OpenModeType openMode;
	private final boolean transferable;

	public GetBridgeInformationResponseBridgeParameter(String bridgeParameterIdentifier, String displayName,
			String description, TypeType type, boolean mandatory, BridgeParameterValue defaultValue,
			BridgeParameterValue[] historicalValue,
			GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue, String[] fileExtension,
			OpenModeType openMode, boolean transferable) {
		this.bridgeParameterIdentifier = bridgeParameterIdentifier;
		this.displayName = displayName;
		this.description = description;
		this.type = type;
		this.mandatory = mandatory;
		this.defaultValue = defaultValue;
		this.historicalValue = historicalValue;
		this.possibleValue = possibleValue;
		this.fileExtension = fileExtension;
		this.openMode = openMode;
		this.transferable = transferable;
	}

	public String getBridgeParameterIdentifier() {
		return bridgeParameterIdentifier;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public TypeType getType() {
		return type;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public BridgeParameterValue getDefaultValue() {
		return defaultValue;
	}

	public BridgeParameterValue[] getHistoricalValue() {
		return historicalValue;
	}

	public GetBridgeInformationResponseBridgeParameterPossibleValue[] getPossibleValue() {
		return possibleValue;
	}

	public String[] getFileExtension() {
		return fileExtension;
	}

	public OpenModeType getOpenMode() {
		return openMode;
	}

	public boolean isTransferable() {
		return transferable;
	}

	/** The historical value at index {@code i}. */
	public BridgeParameterValue getHistoricalValue(int i) {
		return historicalValue[i];
	}
}
