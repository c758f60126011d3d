/* Part of the stand-in (stubs/) for the MIR server services: the identifier of an object as the repository view shows it. */
package MITI.server.services.repositoryview;

import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * Identifies an object shown by a repository view.
 */
public class DisplayObjectIdentifier extends ObjectIdentifier {

	public DisplayObjectIdentifier(ObjectIdentifier id) {
		super(id.getModelId(), id.getObjectId());
	}
}
