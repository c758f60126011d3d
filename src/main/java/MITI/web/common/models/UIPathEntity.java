package MITI.web.common.models;

import MITI.server.services.common.external.Entity;
import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * One step of a path: the object's identifier, name and type name.
 */
public class UIPathEntity {
	private final ObjectIdentifier id;
	private final String name;
	private final String type;

	public UIPathEntity(Entity entity) {
		this.id = entity.getId();
		this.name = entity.getName();
		this.type = entity.getEntityType().getDisplayName();
	}

	public ObjectIdentifier getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
