/* Part of the stand-in (stubs/) for the MIR server services: a loaded diagram with its nodes and links. */
package MITI.server.services.repositoryview;

import java.util.List;

/**
 * A diagram: the classifiers it shows, as nodes with their attribute names, and the classifier maps
 * between them, as links from a source node to the destination node.
 */
public class Diagram {

	public static class Node {
		private final DisplayEntity entity;
		private final List<String> features;

		public Node(DisplayEntity entity, List<String> features) {
			this.entity = entity;
			this.features = features;
		}

		public DisplayEntity getEntity() {
			return entity;
		}

		public List<String> getFeatures() {
			return features;
		}
	}

	public static class Link {
		private final DisplayEntity map;
		private final DisplayObjectIdentifier from;
		private final DisplayObjectIdentifier to;

		public Link(DisplayEntity map, DisplayObjectIdentifier from, DisplayObjectIdentifier to) {
			this.map = map;
			this.from = from;
			this.to = to;
		}

		public DisplayEntity getMap() {
			return map;
		}

		public DisplayObjectIdentifier getFrom() {
			return from;
		}

		public DisplayObjectIdentifier getTo() {
			return to;
		}
	}

	private final DisplayEntity entity;
	private final List<Node> nodes;
	private final List<Link> links;

	public Diagram(DisplayEntity entity, List<Node> nodes, List<Link> links) {
		this.entity = entity;
		this.nodes = nodes;
		this.links = links;
	}

	public DisplayEntity getEntity() {
		return entity;
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public List<Link> getLinks() {
		return links;
	}
}
