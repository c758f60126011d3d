/*
 * Copies a repository-view diagram into the UIDiagram the client draws, keeping the order in which
 * the diagram lists its nodes and links.
 */
package MITI.web.common.models.diagram;

import MITI.server.services.repositoryview.Diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a diagram loaded by the repository view into the form the client draws.
 */
public class DiagramUtil {

	public static UIDiagram createUIDiagram(Diagram diagram) {
		List<UIDiagram.Node> nodes = new ArrayList<UIDiagram.Node>();
		for (Diagram.Node node : diagram.getNodes()) {
			// A node's type is its entity's object type name, and its attribute list is the
			// diagram node's features.
			nodes.add(new UIDiagram.Node(node.getEntity().getId(), node.getEntity().getName(),
					node.getEntity().getObjectTypeName(), node.getFeatures()));
		}
		List<UIDiagram.Link> links = new ArrayList<UIDiagram.Link>();
		for (Diagram.Link link : diagram.getLinks()) {
			// A link takes its id and name from its map, and its two ends from the diagram link's
			// from and to values.
			links.add(new UIDiagram.Link(link.getMap().getId(), link.getMap().getName(), link.getFrom(), link.getTo()));
		}
		// The diagram's name is the name of the entity that holds the diagram.
		return new UIDiagram(diagram.getEntity().getName(), nodes, links);
	}
}
