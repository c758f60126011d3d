/* Part of the stand-in (stubs/) for the MIR server services: an object identifier with the object's element type. */
package MITI.server.services.common.mir;

/**
 * An identifier that also carries the MIR element type of the object, or -1 when it is not known.
 */
public class ObjectDefinition extends ObjectIdentifier {
	private final short objectType;

	public ObjectDefinition(ObjectIdentifier id, short objectType) {
		super(id.getModelId(), id.getObjectId());
		this.objectType = objectType;
	}

	public short getObjectType() {
		return objectType;
	}
}
