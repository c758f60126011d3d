package MITI.web.common.models;

/**
 * The path to an object, with the object (the content) it leads to: its id and type.
 */
public class UIMIRObject {
	private final String objectPath;
	private final String cId;
	private final String cType;

	public UIMIRObject(String objectPath, String cId, String cType) {
		this.objectPath = objectPath;
		this.cId = cId;
		this.cType = cType;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public String getcId() {
		return cId;
	}

	public String getcType() {
		return cType;
	}
}
