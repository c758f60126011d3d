/* Part of the stand-in (stubs/) for the MIR model library: the folder structure of a multi-model repository. */
package MITI.sdk;

/**
 * The folder structure of a repository of several models: directories holding model entries. Type 0 is the
 * root structure of a repository.
 */
public class MIRDirectoryStructureModel extends MIRModel {
	private final byte type;

	public MIRDirectoryStructureModel(String name, String nativeId, byte type) {
		super(name, nativeId);
		this.type = type;
	}

	public byte getType() {
		return type;
	}
}
