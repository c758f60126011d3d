/* Part of the stand-in (stubs/) for the MIR server services: an object of a model as the services hand it out. */
package MITI.server.services.common.external;

import MITI.sdk.MIRObject;
import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * An object of a model: its identifier, name and type.
 */
public class Entity {
	private final ObjectIdentifier id;
	private final String name;
	private final EntityType entityType;

	public Entity(ObjectIdentifier id, String name, EntityType entityType) {
		this.id = id;
		this.name = name;
		this.entityType = entityType;
	}

	public ObjectIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public static Entity of(MIRObject object, boolean mirNames) {
		return new Entity(new ObjectIdentifier(object.getModelId(), object.getObjectId()), object.getName(),
				EntityType.of(object, mirNames));
	}
}
