/* Part of the stand-in (stubs/) for the MIR server services: the lineage service over a loaded model. */
package MITI.server.services.lineage;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRObject;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.external.Entity;
import MITI.server.services.repositoryview.RepositoryView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.Set;

/**
 * Tells which lineage traces the objects of a loaded model (those of a repository view) allow, from the maps the model holds: classifier
 * maps give data lineage, classifier maps between packages a summary, feature maps transformations.
 */
public class Lineage {
	private final RepositoryView view;

	public Lineage(RepositoryView view) {
		this.view = view;
	}

	public TraceCapabilities getTraceCapabilities(Object context, Entity entity) throws ServiceException {
		MIRObject object = view.getMirObject(entity.getId());
		if (object == null) {
			throw new ServiceException("Unknown object " + entity.getName());
		}
		Set<TraceType> types = EnumSet.noneOf(TraceType.class);
		Deque<MIRObject> todo = new ArrayDeque<MIRObject>();
		todo.push(object);
		while (!todo.isEmpty()) {
			MIRObject next = todo.pop();
			todo.addAll(next.getChildren());
			if (next.getElementType() == MIRElementType.FEATURE_MAP) {
				types.add(TraceType.TRANSFORMATION_OVERVIEW);
			} else if (next.getElementType() == MIRElementType.CLASSIFIER_MAP) {
				types.add(TraceType.DATA_OVERVIEW);
				MIRElement destination = ((MIRElement) next).getDestination();
				for (MIRElement source : ((MIRElement) next).getReferences()) {
					if (destination != null && source.getParent() != destination.getParent()) {
						types.add(TraceType.SUMMARY_OVERVIEW);
					}
				}
			}
		}
		TraceCapabilities.Scope scope = types.isEmpty() ? TraceCapabilities.Scope.NONE
				: object.isInstanceOf(MIRElementType.MODEL) ? TraceCapabilities.Scope.MODEL
						: TraceCapabilities.Scope.OBJECT;
		return new TraceCapabilities(scope, types);
	}
}
