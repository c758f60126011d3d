/* Part of the stand-in (stubs/) for the bridge message constants: the stand-in's bridge catalogue. */
package MITI.messages.MIRBridgeConstants;

import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.TypeType;
import MITI.util.text.BridgeSpecificationLiteral;
import MITI.util.text.BridgeSpecificationLiteral.Parameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The bridge catalogue: the two bridges of the stand-in, each with an import and an export side
 * (listed in no particular order: the callers sort what they show).
 * MetaIntegrationXml reads and writes one model in one MIR XML file; MetaIntegrationMultiModelXml
 * reads and writes several models in a folder of MIR XML files.
 */
public class MBLST {
	private static final String SINGLE = "MetaIntegrationXml";
	private static final String MULTI = "MetaIntegrationMultiModelXml";
	private static final String[] NONE = new String[0];

	private static final List<BridgeSpecificationLiteral> CATALOGUE = Collections.unmodifiableList(Arrays.asList(
			bridge(MULTI, "MIR XML Multi-Model Folder", true,
					"Exports the models to a folder: one MIR XML file per model and a folder structure file.",
					"MIR XML Repository", "Repository", "Several models in a folder of MIR XML files", true,
					new Parameter("Directory", "Directory", "The folder to write; it is created when missing.",
							TypeType.DIRECTORY, true, "", NONE, null, OpenModeType.WRITE),
					diagrams("False leaves the models' diagrams out of the files written.")),
			bridge(MULTI, "MIR XML Multi-Model Folder", false,
					"Imports several models from a folder of MIR XML files: either a folder written by this bridge's"
							+ " export (a folder structure file and one file per model) or any folder whose MIR XML files"
							+ " each hold one model.",
					"MIR XML Repository", "Repository", "Several models in a folder of MIR XML files", true,
					new Parameter("Directory", "Directory", "The folder to import.", TypeType.DIRECTORY, true, "",
							NONE, null, OpenModeType.READ),
					new Parameter("RepositorySubset", "Repository subset",
							"The models to import, as the native ids a repository browse shows separated by ';'."
									+ " Empty imports every model.",
							TypeType.REPOSITORY_SUBSET, false, "", NONE, null, OpenModeType.DEFAULT),
					new Parameter("IncludeSubfolders", "Include subfolders",
							"True also imports the models of the folder's subfolders.", TypeType.BOOLEAN, false, "True",
							NONE, null, OpenModeType.DEFAULT)),
			bridge(SINGLE, "MIR XML File", true,
					"Exports the model to one MIR XML file.",
					"MIR XML", "Data Modeling", "One model in one MIR XML file", false,
					new Parameter("File", "File", "The MIR XML file to write.", TypeType.FILE, true, "", NONE,
							new String[] { "xml" }, OpenModeType.DEFAULT),
					diagrams("False leaves the model's diagrams out of the file written."),
					new Parameter("Encoding", "Encoding", "The character encoding of the file written.",
							TypeType.ENUMERATED, false, "UTF-8", new String[] { "UTF-8", "UTF-16", "ISO-8859-1" }, null,
							OpenModeType.DEFAULT)),
			bridge(SINGLE, "MIR XML File", false,
					"Imports one model from one MIR XML file.",
					"MIR XML", "Data Modeling", "One model in one MIR XML file", false,
					new Parameter("File", "File", "The MIR XML file to import.", TypeType.FILE, true, "", NONE,
							new String[] { "xml" }, OpenModeType.DEFAULT),
					diagrams("False leaves the model's diagrams out of the import."))));

	private static BridgeSpecificationLiteral bridge(String id, String displayName, boolean export,
			String description, String toolName, String toolCategory, String summary, boolean multiModel,
			Parameter... parameters) {
		return new BridgeSpecificationLiteral(id, displayName, export, description, true, false, false,
				multiModel, multiModel, multiModel, false, "Standard", "standin", "Stand-in Bridges", "", toolName,
				null, "1.0", "", summary, toolCategory, parameters);
	}

	private static Parameter diagrams(String description) {
		return new Parameter("Diagrams", "Diagrams", description, TypeType.BOOLEAN, false, "True", NONE, null,
				OpenModeType.DEFAULT);
	}

	/**
	 * The specification of the bridge for that direction (export true, import false), or null for an
	 * unknown bridge.
	 */
	public static BridgeSpecificationLiteral getBridgeSpecification(String bridgeId, boolean export) {
		for (BridgeSpecificationLiteral specification : CATALOGUE) {
			if (specification.getBridge_Id().equals(bridgeId) && specification.isBridge_IsExport() == export) {
				return specification;
			}
		}
		return null;
	}

	/**
	 * Every bridge of the catalogue, both directions.
	 */
	public static List<BridgeSpecificationLiteral> getBridgeSpecifications() {
		return CATALOGUE;
	}
}
