/* Part of the stand-in (stubs/) for the MIR server services: the repository view over a loaded model. */
package MITI.server.services.repositoryview;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRObject;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.external.AttributeType;
import MITI.server.services.common.external.EntityType;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows the objects of a loaded model (or of several grafted under a folder structure) as entities with
 * attributes, children, paths and diagrams. The profiling type decides the names of the entity types:
 * Meta Integration Original shows the MIR element type names, the others the names shown to users.
 */
public class RepositoryView {

	public enum ProfilingType {
		AUTO("Auto"), META_INTEGRATION("Meta Integration"), META_INTEGRATION_ORIGINAL("Meta Integration Original");

		private final String displayName;

		ProfilingType(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	private final MIRObject root;
	private final Map<ObjectIdentifier, MIRObject> objects = new HashMap<ObjectIdentifier, MIRObject>();
	private ProfilingType profilingType = ProfilingType.AUTO;

	public RepositoryView(MIRObject root) {
		this.root = root;
		index(root);
	}

	private void index(MIRObject object) {
		objects.put(new ObjectIdentifier(object.getModelId(), object.getObjectId()), object);
		for (MIRObject child : object.getChildren()) {
			index(child);
		}
	}

	/**
	 * The object with that identifier, the root for null, or null when there is none.
	 */
	public MIRObject getMirObject(ObjectIdentifier id) {
		return (id == null) ? root : objects.get(new ObjectIdentifier(id.getModelId(), id.getObjectId()));
	}

	public void setProfilingType(ProfilingType profilingType) {
		this.profilingType = profilingType;
	}

	public ProfilingType getProfilingType() {
		return profilingType;
	}

	/**
	 * Returns null when there is no such object.
	 */
	public DisplayEntity getEntity(Object context, ObjectIdentifier id)
			throws AuthenticationException, AuthorizationException, ServiceException {
		MIRObject object = getMirObject(id);
		return (id == null || object == null) ? null : entity(object, null);
	}

	/**
	 * Returns null when there is no such object or it is the root.
	 */
	public DisplayEntity getParentEntity(Object context, ObjectIdentifier id)
			throws AuthenticationException, AuthorizationException, ServiceException {
		MIRObject object = (id == null) ? null : getMirObject(id);
		return (object == null || object.getParent() == null) ? null : entity(object.getParent(), null);
	}

	/**
	 * The objects from the root down to the object's parent, and the object itself when includeSelf is set.
	 */
	public DisplayEntity[] getEntityPath(Object context, ObjectIdentifier id, boolean includeSelf)
			throws AuthenticationException, AuthorizationException, ServiceException {
		MIRObject object = existing(id);
		LinkedList<DisplayEntity> path = new LinkedList<DisplayEntity>();
		for (MIRObject step = includeSelf ? object : object.getParent(); step != null; step = step.getParent()) {
			path.addFirst(entity(step, null));
		}
		return path.toArray(new DisplayEntity[path.size()]);
	}

	/**
	 * The objects the parent holds, each with the asked attributes only; for a null parent, the root.
	 */
	public DisplayRelationship[] listRelationships(Object context, DisplayObjectIdentifier parentId,
			AttributeType[] attributeTypes) throws AuthenticationException, AuthorizationException, ServiceException {
		List<MIRObject> held = new ArrayList<MIRObject>();
		if (parentId == null) {
			held.add(root);
		} else {
			held.addAll(existing(parentId).getChildren());
		}
		DisplayRelationship[] relationships = new DisplayRelationship[held.size()];
		for (int i = 0; i < relationships.length; i++) {
			relationships[i] = new DisplayRelationship(entity(held.get(i), attributeTypes));
		}
		return relationships;
	}

	/**
	 * The diagrams anywhere under the object.
	 */
	public DisplayEntity[] listDiagrams(Object context, ObjectIdentifier id)
			throws AuthenticationException, AuthorizationException, ServiceException {
		List<DisplayEntity> diagrams = new ArrayList<DisplayEntity>();
		collectDiagrams(existing(id), diagrams);
		return diagrams.toArray(new DisplayEntity[diagrams.size()]);
	}

	private void collectDiagrams(MIRObject object, List<DisplayEntity> diagrams) {
		for (MIRObject child : object.getChildren()) {
			if (child.getElementType() == MIRElementType.DIAGRAM) {
				diagrams.add(entity(child, null));
			}
			collectDiagrams(child, diagrams);
		}
	}

	/**
	 * The diagram's classifiers, with their attribute names when withFeatures is set, and the classifier
	 * maps of the model that lead from one of them to another.
	 */
	public Diagram loadDiagram(Object context, ObjectIdentifier id, boolean withFeatures)
			throws AuthenticationException, AuthorizationException, ServiceException {
		MIRObject object = existing(id);
		if (object.getElementType() != MIRElementType.DIAGRAM) {
			throw new ServiceException(object.getName() + " is not a diagram");
		}
		List<MIRElement> shown = ((MIRElement) object).getReferences();
		List<Diagram.Node> nodes = new ArrayList<Diagram.Node>();
		for (MIRElement classifier : shown) {
			List<String> features = new ArrayList<String>();
			for (MIRObject feature : classifier.getChildren()) {
				if (withFeatures && feature.getElementType() == MIRElementType.FEATURE) {
					features.add(feature.getName());
				}
			}
			nodes.add(new Diagram.Node(entity(classifier, null), features));
		}
		List<Diagram.Link> links = new ArrayList<Diagram.Link>();
		for (MIRObject candidate : objects.values()) {
			if (candidate.getElementType() == MIRElementType.CLASSIFIER_MAP
					&& shown.contains(((MIRElement) candidate).getDestination())) {
				MIRElement map = (MIRElement) candidate;
				for (MIRElement source : map.getReferences()) {
					if (shown.contains(source)) {
						links.add(new Diagram.Link(entity(map, null), entity(source, null).getId(),
								entity(map.getDestination(), null).getId()));
					}
				}
			}
		}
		return new Diagram(entity(object, null), nodes, links);
	}

	private MIRObject existing(ObjectIdentifier id) throws ServiceException {
		MIRObject object = (id == null) ? null : getMirObject(id);
		if (object == null) {
			throw new ServiceException("Unknown object " + (id == null ? "" : id.getModelId() + ":" + id.getObjectId()));
		}
		return object;
	}

	/**
	 * The entity of an object with the asked attributes, or all of them when none are asked.
	 */
	private DisplayEntity entity(MIRObject object, AttributeType[] attributeTypes) {
		List<DisplayAttribute> attributes = new ArrayList<DisplayAttribute>();
		String nativeId = (object instanceof MIRElement) ? ((MIRElement) object).getNativeId() : null;
		if (attributeTypes != null) {
			for (AttributeType type : attributeTypes) {
				attributes.add(new DisplayAttribute(type.getDisplayName(), nativeId));
			}
		} else {
			attributes.add(new DisplayAttribute("Native Id", nativeId));
			for (Map.Entry<String, String> property : object.getProperties().entrySet()) {
				attributes.add(new DisplayAttribute(label(property.getKey()), property.getValue()));
			}
			if (object instanceof MIRElement && !((MIRElement) object).getReferences().isEmpty()) {
				List<String> names = new ArrayList<String>();
				for (MIRElement reference : ((MIRElement) object).getReferences()) {
					names.add(reference.getName());
				}
				String label = (object.getElementType() == MIRElementType.DIAGRAM) ? "Shows" : "Sources";
				attributes.add(new DisplayAttribute(label, String.join(", ", names)));
			}
			if (object instanceof MIRElement && ((MIRElement) object).getDestination() != null) {
				attributes.add(new DisplayAttribute("Destination", ((MIRElement) object).getDestination().getName()));
			}
		}
		DisplayObjectIdentifier id = new DisplayObjectIdentifier(
				new ObjectIdentifier(object.getModelId(), object.getObjectId()));
		return new DisplayEntity(id, object.getName(),
				EntityType.of(object, profilingType == ProfilingType.META_INTEGRATION_ORIGINAL), attributes);
	}

	/**
	 * "dataType" becomes "Data Type".
	 */
	private static String label(String key) {
		String spaced = key.replaceAll("([a-z])([A-Z])", "$1 $2");
		return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
	}
}
