/* Part of the stand-in (stubs/) for the MIR server services: an object as the repository view shows it. */
package MITI.server.services.repositoryview;

import MITI.server.services.common.external.Entity;
import MITI.server.services.common.external.EntityType;

import java.util.List;

/**
 * An object as the repository view shows it: identifier, name, type and attributes.
 */
public class DisplayEntity {
	private final DisplayObjectIdentifier id;
	private final String name;
	private final EntityType type;
	private final List<DisplayAttribute> attributes;

	public DisplayEntity(DisplayObjectIdentifier id, String name, EntityType type, List<DisplayAttribute> attributes) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.attributes = attributes;
	}

	public DisplayObjectIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public EntityType getType() {
		return type;
	}

	public int getSystemType() {
		return type.getSystemType();
	}

	public String getObjectTypeName() {
		return type.getDisplayName();
	}

	public List<DisplayAttribute> getAttributes() {
		return attributes;
	}

	public Entity toEntity() {
		return new Entity(id, name, type);
	}
}
