package MITI.web.common.models;

/**
 * The path to an object, with the object (the content) it leads to: its id, name and type.
 */
public class UIMIRObject {
	private final String objectPath;
	private final String cId;
	private final String cName;
	private final String cType;

	public UIMIRObject(String objectPath, String cId, String cName, String cType) {
		this.objectPath = objectPath;
		this.cId = cId;
		this.cName = cName;
		this.cType = cType;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public String getcId() {
		return cId;
	}

	public String getcName() {
		return cName;
	}

	public String getcType() {
		return cType;
	}
}
