/* Part of the stand-in (stubs/) for the MITI text utilities: the specification of one bridge in one direction. */
package MITI.util.text;

import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.TypeType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The specification of one bridge in one direction (import or export): identity, capabilities,
 * vendor, tool, methodology, description and parameters.
 */
public class BridgeSpecificationLiteral {

	/**
	 * One parameter of a bridge: identity, help, type, default and possible values, file extensions
	 * (null when the parameter names no file) and how the bridge opens what it names.
	 */
	public static class Parameter {
		private final String id;
		private final String displayName;
		private final String description;
		private final TypeType type;
		private final boolean mandatory;
		private final String defaultValue;
		private final List<String> possibleValues;
		private final String[] fileExtensions;
		private final OpenModeType openMode;

		public Parameter(String id, String displayName, String description, TypeType type, boolean mandatory,
				String defaultValue, String[] possibleValues, String[] fileExtensions, OpenModeType openMode) {
			this.id = id;
			this.displayName = displayName;
			this.description = description;
			this.type = type;
			this.mandatory = mandatory;
			this.defaultValue = defaultValue;
			this.possibleValues = Collections.unmodifiableList(Arrays.asList(possibleValues.clone()));
			this.fileExtensions = (fileExtensions == null) ? null : fileExtensions.clone();
			this.openMode = openMode;
		}

		public String getId() {
			return id;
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

		public String getDefaultValue() {
			return defaultValue;
		}

		public List<String> getPossibleValues() {
			return possibleValues;
		}

		/**
		 * A copy of the file extensions, or null.
		 */
		public String[] getFileExtensions() {
			return (fileExtensions == null) ? null : fileExtensions.clone();
		}

		public OpenModeType getOpenMode() {
			return openMode;
		}
	}

	private final String id;
	private final String displayName;
	private final boolean export;
	private final String description;
	private final boolean enabled;
	private final boolean windowsOnly;
	private final boolean toolRequired;
	private final boolean repositoryBrowsable;
	private final boolean repositoryMultiModel;
	private final boolean incrementallyHarvestable;
	private final boolean dataProfile;
	private final String partnershipLevel;
	private final String vendorId;
	private final String vendorName;
	private final String vendorWeb;
	private final String toolName;
	private final String toolPreviousName;
	private final String toolVersions;
	private final String toolWeb;
	private final String methodologySummary;
	private final String methodologyToolCategory;
	private final List<Parameter> parameters;

	public BridgeSpecificationLiteral(String id, String displayName, boolean export, String description,
			boolean enabled, boolean windowsOnly, boolean toolRequired, boolean repositoryBrowsable,
			boolean repositoryMultiModel, boolean incrementallyHarvestable, boolean dataProfile,
			String partnershipLevel, String vendorId, String vendorName, String vendorWeb, String toolName,
			String toolPreviousName, String toolVersions, String toolWeb, String methodologySummary,
			String methodologyToolCategory, Parameter... parameters) {
		this.id = id;
		this.displayName = displayName;
		this.export = export;
		this.description = description;
		this.enabled = enabled;
		this.windowsOnly = windowsOnly;
		this.toolRequired = toolRequired;
		this.repositoryBrowsable = repositoryBrowsable;
		this.repositoryMultiModel = repositoryMultiModel;
		this.incrementallyHarvestable = incrementallyHarvestable;
		this.dataProfile = dataProfile;
		this.partnershipLevel = partnershipLevel;
		this.vendorId = vendorId;
		this.vendorName = vendorName;
		this.vendorWeb = vendorWeb;
		this.toolName = toolName;
		this.toolPreviousName = toolPreviousName;
		this.toolVersions = toolVersions;
		this.toolWeb = toolWeb;
		this.methodologySummary = methodologySummary;
		this.methodologyToolCategory = methodologyToolCategory;
		this.parameters = Collections.unmodifiableList(Arrays.asList(parameters.clone()));
	}

	public String getBridge_Id() {
		return id;
	}

	public String getBridge_DisplayName() {
		return displayName;
	}

	/**
	 * True for the export side of the bridge, false for its import side.
	 */
	public boolean isBridge_IsExport() {
		return export;
	}

	public String getBridge_Description() {
		return description;
	}

	public boolean isBridge_IsEnabled() {
		return enabled;
	}

	public boolean isBridge_IsWindowsOnly() {
		return windowsOnly;
	}

	public boolean isBridge_IsToolRequired() {
		return toolRequired;
	}

	public boolean isBridge_IsRepositoryBrowsable() {
		return repositoryBrowsable;
	}

	public boolean isBridge_IsRepositoryMultiModel() {
		return repositoryMultiModel;
	}

	public boolean isBridge_IsIncrementallyHarvestable() {
		return incrementallyHarvestable;
	}

	public boolean isBridge_IsDataProfile() {
		return dataProfile;
	}

	public String getBridge_PartnershipLevel() {
		return partnershipLevel;
	}

	public String getVendor_Id() {
		return vendorId;
	}

	public String getVendor_Name() {
		return vendorName;
	}

	public String getVendor_Web() {
		return vendorWeb;
	}

	public String getTool_Name() {
		return toolName;
	}

	public String getTool_PreviousName() {
		return toolPreviousName;
	}

	public String getTool_Versions() {
		return toolVersions;
	}

	public String getTool_Web() {
		return toolWeb;
	}

	public String getMethodology_Summary() {
		return methodologySummary;
	}

	public String getMethodology_ToolCategory() {
		return methodologyToolCategory;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	/**
	 * The parameter with that id, or null.
	 */
	public Parameter getParameter(String parameterId) {
		for (Parameter parameter : parameters) {
			if (parameter.getId().equals(parameterId)) {
				return parameter;
			}
		}
		return null;
	}
}
