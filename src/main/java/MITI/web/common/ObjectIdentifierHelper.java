package MITI.web.common;

import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;

/**
 * Turns identifiers into the one string form the client sends back, "modelId:objectId", and back.
 */
public class ObjectIdentifierHelper {

	public static String serializeObjectIdentifier(ObjectIdentifier id) {
		return id.getModelId() + ":" + id.getObjectId();
	}

	public static String serializeDisplayObjectIdentifier(DisplayObjectIdentifier id) {
		return serializeObjectIdentifier(id);
	}

	public static String serializeObjectDefinition(ObjectDefinition id) {
		return serializeObjectIdentifier(id);
	}

	/**
	 * Returns null when the text is null or not of the form "modelId:objectId".
	 */
	public static ObjectIdentifier getObjectIdentifier(String text) {
		int colon = (text == null) ? -1 : text.indexOf(':');
		if (colon < 0) {
			return null;
		}
		try {
			return new ObjectIdentifier(Integer.parseInt(text.substring(0, colon).trim()),
					Integer.parseInt(text.substring(colon + 1).trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static DisplayObjectIdentifier getDisplayObjectIdentifier(String text) {
		ObjectIdentifier id = getObjectIdentifier(text);
		return (id == null) ? null : new DisplayObjectIdentifier(id);
	}
}
