package MITI.web.common.models;

/**
 * A file or directory bridge parameter.
 */
public class BridgeFileParameterInfo extends BridgeParameterInfo {

	public BridgeFileParameterInfo() {
	}

	/**
	 * A "file" parameter whose value (and original value) is path.
	 */
	public BridgeFileParameterInfo(String paramId, String name, String path, boolean isForWriting, boolean isForReading) {
		this(paramId, name, path, isForWriting, isForReading, "file");
	}

	/**
	 * The same with the given type (the code passes "directory").
	 */
	public BridgeFileParameterInfo(String paramId, String name, String path, boolean isForWriting, boolean isForReading,
			String type) {
		this.paramId = paramId;
		this.id = paramId;
		this.name = name;
		this.value = path;
		this.originalValue = path;
		this.isForWriting = isForWriting;
		this.isForReading = isForReading;
		this.type = type;
	}
}
