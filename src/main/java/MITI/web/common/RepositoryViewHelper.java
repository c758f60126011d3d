package MITI.web.common;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.lineage.Lineage;
import MITI.server.services.repositoryview.DisplayAttribute;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.server.services.repositoryview.DisplayRelationship;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.util.config.MitiLocale;
import MITI.web.common.models.UIAttribute;
import MITI.web.common.models.UIDisplayObject;
import MITI.web.common.models.UIMIRObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds what the client shows of a repository view: tree nodes, paths, property rows and diagram counts.
 */
public class RepositoryViewHelper {

	/**
	 * The objects a node holds (for a null node, the top of the tree), sorted by name when sortByName is
	 * set, each with the names of the objects above it when withPath is set, and with folders, packages and
	 * models before the other objects when containersFirst is set. The lineage is not needed to show them.
	 */
	public static List<UIDisplayObject> getDisplayObjects(RepositoryView view, Lineage lineage, Object context,
			DisplayObjectIdentifier nodeId, boolean sortByName, boolean withPath, boolean containersFirst)
			throws AuthenticationException, AuthorizationException, ServiceException {
		List<DisplayEntity> entities = new ArrayList<DisplayEntity>();
		for (DisplayRelationship relationship : view.listRelationships(null, nodeId, null)) {
			entities.add(relationship.getObj());
		}
		if (sortByName) {
			Collections.sort(entities, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		}
		if (containersFirst) {
			Collections.sort(entities, (a, b) -> Boolean.compare(!isContainer(a), !isContainer(b)));
		}
		List<UIDisplayObject> objects = new ArrayList<UIDisplayObject>();
		for (DisplayEntity entity : entities) {
			UIDisplayObject object = toDisplayObject(view, entity);
			if (withPath) {
				object.objectPath = path(view, entity.getId(), null, true, false, true).getObjectPath();
			}
			objects.add(object);
		}
		return objects;
	}

	private static boolean isContainer(DisplayEntity entity) {
		int systemType = entity.getSystemType();
		return systemType == 5 || systemType == 6 || systemType == 9;
	}

	/**
	 * The object with that serialized identifier, or null when there is none.
	 */
	public static UIDisplayObject getDisplayObject(RepositoryView view, Lineage lineage, Object context, String objId)
			throws AuthenticationException, AuthorizationException, ServiceException {
		ObjectIdentifier id = ObjectIdentifierHelper.getObjectIdentifier(objId);
		DisplayEntity entity = (id == null) ? null : view.getEntity(null, id);
		return (entity == null) ? null : toDisplayObject(view, entity);
	}

	/**
	 * The object with the identifier of the nearest model holding it (itself for a model).
	 */
	private static UIDisplayObject toDisplayObject(RepositoryView view, DisplayEntity entity)
			throws AuthenticationException, AuthorizationException, ServiceException {
		UIDisplayObject object = new UIDisplayObject();
		object.objId = ObjectIdentifierHelper.serializeDisplayObjectIdentifier(entity.getId());
		object.name = entity.getName();
		object.type = entity.getObjectTypeName();
		object.mitiType = AppHelper.getSystemType(entity.getSystemType());
		for (DisplayEntity step : view.getEntityPath(null, entity.getId(), true)) {
			if (step.getSystemType() == 9) {
				object.modelId = ObjectIdentifierHelper.serializeDisplayObjectIdentifier(step.getId());
			}
		}
		return object;
	}

	/**
	 * The path of identifiers, separated by "/", to the object: from below rootId when rootId is on the way
	 * to it (from rootId itself when includeRoot is set), else from the top; the object itself is the last
	 * step when includeSelf is set. Names instead of identifiers when byName is set.
	 */
	public static UIMIRObject getPathById(RepositoryView view, Object context, DisplayObjectIdentifier id,
			String rootId, boolean includeRoot, boolean includeSelf, boolean byName)
			throws AuthenticationException, AuthorizationException, ServiceException {
		return path(view, id, ObjectIdentifierHelper.getObjectIdentifier(rootId), includeRoot, includeSelf, byName);
	}

	/**
	 * The names, separated by "/", of the objects from the top (or from rootId) to the object, which ends
	 * the path when includeSelf is set.
	 */
	public static UIMIRObject getPathByName(RepositoryView view, Object context, DisplayObjectIdentifier id,
			String rootId, boolean includeSelf) throws AuthenticationException, AuthorizationException, ServiceException {
		return path(view, id, ObjectIdentifierHelper.getObjectIdentifier(rootId), true, includeSelf, true);
	}

	private static UIMIRObject path(RepositoryView view, DisplayObjectIdentifier id, ObjectIdentifier rootId,
			boolean includeRoot, boolean includeSelf, boolean byName)
			throws AuthenticationException, AuthorizationException, ServiceException {
		DisplayEntity[] path = view.getEntityPath(null, id, true);
		int first = 0;
		for (int i = 0; rootId != null && i < path.length; i++) {
			if (path[i].getId().equals(rootId)) {
				first = includeRoot ? i : i + 1;
			}
		}
		List<String> steps = new ArrayList<String>();
		for (int i = first; i < path.length - (includeSelf ? 0 : 1); i++) {
			steps.add(byName ? path[i].getName() : ObjectIdentifierHelper.serializeDisplayObjectIdentifier(path[i].getId()));
		}
		DisplayEntity self = path[path.length - 1];
		return new UIMIRObject(String.join("/", steps), ObjectIdentifierHelper.serializeDisplayObjectIdentifier(self.getId()),
				self.getObjectTypeName());
	}

	/**
	 * The property rows of the object: its name, its type and its attributes; null when there is no such
	 * object. The stand-in services have English names only, so the locale changes nothing.
	 */
	public static List<UIAttribute> listAttributes(RepositoryView view, Object context, DisplayObjectIdentifier id,
			MitiLocale locale) throws AuthenticationException, AuthorizationException, ServiceException {
		DisplayEntity entity = (id == null) ? null : view.getEntity(null, id);
		if (entity == null) {
			return null;
		}
		List<UIAttribute> rows = new ArrayList<UIAttribute>();
		AppHelper.appendUIAttribute(rows, "Name", entity.getName());
		AppHelper.appendUIAttribute(rows, "Type", entity.getObjectTypeName());
		for (DisplayAttribute attribute : entity.getAttributes()) {
			AppHelper.appendUIAttribute(rows, attribute.getName(), attribute.getValue());
		}
		return rows;
	}

	/**
	 * The number of diagrams anywhere under the object with that serialized identifier.
	 */
	public static int getDiagramObjectsCount(RepositoryView view, Object context, String objId)
			throws AuthenticationException, AuthorizationException, ServiceException {
		return view.listDiagrams(null, ObjectIdentifierHelper.getObjectIdentifier(objId)).length;
	}
}
