/* Part of the stand-in (stubs/) for the MIR server services: the type of an entity, as an id, a name and a system type. */
package MITI.server.services.common.external;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRObject;

/**
 * The type of an entity: its MIR element type code, the name shown for it and its system type (0 unknown,
 * 1 object, 2 relationship, 3 attribute, 4 diagram, 5 package, 6 folder, 9 system).
 */
public class EntityType {
	private final int id;
	private final String displayName;
	private final int systemType;

	public EntityType(int id, String displayName, int systemType) {
		this.id = id;
		this.displayName = displayName;
		this.systemType = systemType;
	}

	public int getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getSystemType() {
		return systemType;
	}

	/**
	 * The type of a MIR object, named with the MIR element type names when mirNames is set, else with the
	 * names shown to users.
	 */
	public static EntityType of(MIRObject object, boolean mirNames) {
		short type = object.getElementType();
		boolean structure = object instanceof MIRDirectoryStructureModel;
		String mirName = structure ? "DirectoryStructureModel" : MIRElementType.toString(type);
		String name;
		int systemType;
		switch (type) {
		case MIRElementType.MODEL:
			name = structure ? "Repository" : "Model";
			systemType = 9;
			break;
		case MIRElementType.DIRECTORY:
			name = "Folder";
			systemType = 6;
			break;
		case MIRElementType.DESIGN_PACKAGE:
			name = "Package";
			systemType = 5;
			break;
		case MIRElementType.FEATURE:
			name = "Attribute";
			systemType = 3;
			break;
		case MIRElementType.DIAGRAM:
			name = "Diagram";
			systemType = 4;
			break;
		case MIRElementType.CLASSIFIER_MAP:
			name = "Classifier Map";
			systemType = 2;
			break;
		case MIRElementType.FEATURE_MAP:
			name = "Feature Map";
			systemType = 2;
			break;
		case MIRElementType.SQL_VIEW_ENTITY:
			name = "SQL View";
			systemType = 1;
			break;
		default:
			name = mirName;
			systemType = MIRElementType.isClassifier(type) ? 1 : 0;
		}
		return new EntityType(type, mirNames ? mirName : name, systemType);
	}
}
