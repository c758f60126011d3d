package MITI.web.common.models.diagram;

import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * The answer of GetDiagram: the diagram's identifier, the name of the object holding it, and the diagram.
 */
public class GetDiagramResponse {
	private ObjectIdentifier diagramId;
	private String parentName;
	private UIDiagram diagram;

	public GetDiagramResponse() {
	}

	public ObjectIdentifier getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(ObjectIdentifier diagramId) {
		this.diagramId = diagramId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public UIDiagram getDiagram() {
		return diagram;
	}

	public void setDiagram(UIDiagram diagram) {
		this.diagram = diagram;
	}
}
