/* Part of the stand-in (stubs/) for the MIMB web-service client types: the bridge part of a bridge specification. */
package MITI.sf.client.axis.gen;

/**
 * Bridge part of a bridge specification: identity, direction and capabilities.
 */
public class GetBridgeSpecsResponseModelBridgeBridge {

	/**
	 * In this stub the fields are final and can only be set through the constructor, unlike an
	 * Axis-generated bean, which also has a no-argument constructor and a setter for each
	 * property.
	 */
	private final String id;
	private final String displayName;
	private final boolean isEnabled;
	private final DirectionType direction;
	private final boolean isWindowsOnly;
	private final boolean isToolRequired;
	private final boolean isRepositoryBrowsable;
	private final boolean isRepositoryMultiModel;
	private final String partnershipLevel;
	private final boolean isIncrementallyHarvestable;
	private final boolean isDataProfile;

	public GetBridgeSpecsResponseModelBridgeBridge(String id, String displayName, boolean isEnabled,
			DirectionType direction, boolean isWindowsOnly, boolean isToolRequired,
			boolean isRepositoryBrowsable, boolean isRepositoryMultiModel, String partnershipLevel,
			boolean isIncrementallyHarvestable, boolean isDataProfile) {
		this.id = id;
		this.displayName = displayName;
		this.isEnabled = isEnabled;
		this.direction = direction;
		this.isWindowsOnly = isWindowsOnly;
		this.isToolRequired = isToolRequired;
		this.isRepositoryBrowsable = isRepositoryBrowsable;
		this.isRepositoryMultiModel = isRepositoryMultiModel;
		this.partnershipLevel = partnershipLevel;
		this.isIncrementallyHarvestable = isIncrementallyHarvestable;
		this.isDataProfile = isDataProfile;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isIsEnabled() {
		return isEnabled;
	}

	public DirectionType getDirection() {
		return direction;
	}

	public boolean isIsWindowsOnly() {
		return isWindowsOnly;
	}

	public boolean isIsToolRequired() {
		return isToolRequired;
	}

	public boolean isIsRepositoryBrowsable() {
		return isRepositoryBrowsable;
	}

	public boolean isIsRepositoryMultiModel() {
		return isRepositoryMultiModel;
	}

	public String getPartnershipLevel() {
		return partnershipLevel;
	}

	public boolean isIsIncrementallyHarvestable() {
		return isIncrementallyHarvestable;
	}

	public boolean isIsDataProfile() {
		return isDataProfile;
	}
}
