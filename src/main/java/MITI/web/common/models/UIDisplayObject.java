package MITI.web.common.models;

/**
 * An object of the model tree as the client shows it. keys lists the fields sent, in order.
 */
public class UIDisplayObject {
	public static String[] keys = { "objId", "name", "type", "mitiType", "modelId", "objectPath" };

	/** The object's identifier, in the form the client sends back. */
	public String objId = null;
	public String name = null;
	/** The name of the object's type in the current profile. */
	public String type = null;
	/** The name of the object's system type, such as Folder or System. */
	public String mitiType = null;
	/** The identifier of the model (or, for GetObjectInfo, the parent) the object belongs to. */
	public String modelId = null;
	/** The names of the objects above this one, separated by "/", when asked for. */
	public String objectPath = null;
}
