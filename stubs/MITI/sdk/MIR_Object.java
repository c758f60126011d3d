/* Part of the stand-in (stubs/) for the MIR model library: the base of all MIR objects and the element type hierarchy. */
package MITI.sdk;

import MITI.MIRException;

/**
 * Base of the MIR objects. It knows which element type is a kind of which.
 */
public abstract class MIR_Object {

	/**
	 * Callbacks of MIRObject.depthTraversal, called for each object reached.
	 */
	public interface MIRTraversalOperation {
		/**
		 * Returns true to go on into the children of the object.
		 */
		boolean traverse(MIRObject object) throws MIRException;

		/**
		 * Called after traverse, before the children, with traverse's answer.
		 */
		void pre_process(MIRObject object, boolean traversed) throws MIRException;

		/**
		 * Called after the children.
		 */
		void post_process(MIRObject object) throws MIRException;
	}

	/**
	 * True when type is ofType or a kind of it: a model (286) is a root object (218).
	 */
	public static boolean isInstanceOf(short type, short ofType) {
		if (type == ofType) {
			return true;
		}
		return type == MIRElementType.MODEL && ofType == MIRElementType.ROOT_OBJECT;
	}
}
