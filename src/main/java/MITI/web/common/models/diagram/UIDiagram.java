/*
 * Holds a diagram for the client as three references set once: its name, its nodes and its links.
 * The nested Node and Link are value holders filled by DiagramUtil. Their getters give the keys
 * AnalyzeTest reads from the answer (name, nodes, attributes, fromId, toId), and a link's fromId
 * and toId are expected to equal node ids.
 */
package MITI.web.common.models.diagram;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.List;

/**
 * A diagram as the client draws it: nodes (the classifiers shown, with their attribute names) and links
 * (the classifier maps between them, from a source node to the destination node).
 */
public class UIDiagram {

	/**
	 * One drawn box: the classifier's id, name and type name, and the attribute names listed
	 * inside it.
	 */
	public static class Node {
		private final ObjectIdentifier id;
		private final String name;
		private final String type;
		/**
		 * Kept as passed; the getter hands back this same list, so a change made to it shows in
		 * the node.
		 */
		private final List<String> attributes;

		public Node(ObjectIdentifier id, String name, String type, List<String> attributes) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.attributes = attributes;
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

		public List<String> getAttributes() {
			return attributes;
		}
	}

	/**
	 * One arrow between two nodes; fromId and toId are node ids, not positions in the node list.
	 */
	public static class Link {
		private final ObjectIdentifier id;
		private final String name;
		private final ObjectIdentifier fromId;
		private final ObjectIdentifier toId;

		public Link(ObjectIdentifier id, String name, ObjectIdentifier fromId, ObjectIdentifier toId) {
			this.id = id;
			this.name = name;
			this.fromId = fromId;
			this.toId = toId;
		}

		public ObjectIdentifier getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public ObjectIdentifier getFromId() {
			return fromId;
		}

		public ObjectIdentifier getToId() {
			return toId;
		}
	}

	private final String name;
	private final List<Node> nodes;
	private final List<Link> links;

	/**
	 * Both lists are stored as passed, with no copy and no null check.
	 */
	public UIDiagram(String name, List<Node> nodes, List<Link> links) {
		this.name = name;
		this.nodes = nodes;
		this.links = links;
	}

	public String getName() {
		return name;
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public List<Link> getLinks() {
		return links;
	}
}
