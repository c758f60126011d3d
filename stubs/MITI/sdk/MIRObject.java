/* Part of the stand-in (stubs/) for the MIR model library: an object of a loaded model with its children and properties. */
package MITI.sdk;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object of a MIR model. Reading a model gives each object the id of its model and its own id in it.
 */
public class MIRObject extends MIR_Object {
	private final short elementType;
	private final String name;
	int modelId;
	int objectId;
	private MIRObject parent;
	private final List<MIRObject> children = new ArrayList<MIRObject>();
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public MIRObject(short elementType, String name) {
		this.elementType = elementType;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public MIRObject getParent() {
		return parent;
	}

	public short getElementType() {
		return elementType;
	}

	public int getModelId() {
		return modelId;
	}

	public int getObjectId() {
		return objectId;
	}

	public boolean isInstanceOf(short type) {
		return MIR_Object.isInstanceOf(elementType, type);
	}

	/**
	 * Visits this object and, where the operation says so, its children, depth first.
	 */
	public void depthTraversal(MIR_Object.MIRTraversalOperation operation) throws MIRException {
		boolean traversed = operation.traverse(this);
		operation.pre_process(this, traversed);
		if (traversed) {
			for (MIRObject child : new ArrayList<MIRObject>(children)) {
				child.depthTraversal(operation);
			}
		}
		operation.post_process(this);
	}

	public List<MIRObject> getChildren() {
		return children;
	}

	public void addChild(MIRObject child) {
		child.parent = this;
		children.add(child);
	}

	/**
	 * Puts replacement where child was, for example a loaded model in place of its entry in a directory
	 * structure.
	 */
	public void replaceChild(MIRObject child, MIRObject replacement) {
		children.set(children.indexOf(child), replacement);
		replacement.parent = this;
	}

	/**
	 * The other values the object holds, such as a description or a data type, in file order.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}
}
