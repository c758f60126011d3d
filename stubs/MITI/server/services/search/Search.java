/* Part of the stand-in (stubs/) for the MIR server services: the name search over a loaded model. */
package MITI.server.services.search;

import MITI.sdk.MIRObject;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.external.Entity;
import MITI.server.services.common.filters.Page;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.common.mir.SearchText;
import MITI.server.services.repositoryview.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the objects of a loaded model (those of a repository view) under a scope object whose names
 * hold a search text. Entity kinds: 1 objects, 2
 * relationships (the maps).
 */
public class Search {
	private final RepositoryView view;

	public Search(RepositoryView view) {
		this.view = view;
	}

	/**
	 * One page of the matches, in depth-first order of the model.
	 */
	public Entity[] searchTechnicalEntities(Object context, ObjectIdentifier scope, Object a, Object b, Object c,
			SearchText text, int[] entityKinds, Page page, boolean caseSensitive) throws ServiceException {
		List<Entity> matches = find(scope, text, entityKinds, caseSensitive);
		int from = Math.min(page.getFirst(), matches.size());
		int to = Math.min(from + page.getSize(), matches.size());
		return matches.subList(from, to).toArray(new Entity[to - from]);
	}

	public int countTechnicalEntities(Object context, ObjectIdentifier scope, Object a, Object b, SearchText text,
			int[] entityKinds) throws ServiceException {
		return find(scope, text, entityKinds, false).size();
	}

	private List<Entity> find(ObjectIdentifier scope, SearchText text, int[] entityKinds, boolean caseSensitive)
			throws ServiceException {
		MIRObject top = (scope == null) ? view.getMirObject(null) : view.getMirObject(scope);
		if (top == null) {
			throw new ServiceException("Unknown search scope");
		}
		List<Entity> matches = new ArrayList<Entity>();
		collect(top, text, entityKinds, caseSensitive, matches);
		return matches;
	}

	private void collect(MIRObject parent, SearchText text, int[] entityKinds, boolean caseSensitive,
			List<Entity> matches) {
		for (MIRObject child : parent.getChildren()) {
			Entity entity = Entity.of(child, false);
			int kind = (entity.getEntityType().getSystemType() == 2) ? 2 : 1;
			boolean kindWanted = (entityKinds == null);
			for (int i = 0; entityKinds != null && i < entityKinds.length; i++) {
				kindWanted |= (entityKinds[i] == kind);
			}
			if (kindWanted && text.matches(child.getName(), caseSensitive)) {
				matches.add(entity);
			}
			collect(child, text, entityKinds, caseSensitive, matches);
		}
	}
}
