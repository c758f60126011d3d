/* Part of the stand-in (stubs/) for the MIR server services: the identifier of an object of a loaded model. */
package MITI.server.services.common.mir;

/**
 * Identifies an object by the id of the model it belongs to and its id inside that model.
 */
public class ObjectIdentifier {
	private final int modelId;
	private final int objectId;

	public ObjectIdentifier(int modelId, int objectId) {
		this.modelId = modelId;
		this.objectId = objectId;
	}

	public int getModelId() {
		return modelId;
	}

	public int getObjectId() {
		return objectId;
	}

	/**
	 * Identifiers of any subclass are equal when they name the same object.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ObjectIdentifier && ((ObjectIdentifier) o).modelId == modelId
				&& ((ObjectIdentifier) o).objectId == objectId;
	}

	@Override
	public int hashCode() {
		return modelId * 31 + objectId;
	}
}
