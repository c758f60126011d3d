package MITI.web.common.facades;

/**
 * A diagram as listed for the client: its identifier and name. No diagram is marked as the default one:
 * the client opens the one the user picks.
 */
public class DiagramDetails {
	private final String diagramId;
	private final String diagramName;

	public DiagramDetails(String diagramId, String diagramName) {
		this.diagramId = diagramId;
		this.diagramName = diagramName;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public String getDiagramName() {
		return diagramName;
	}

	public boolean isDefault() {
		return false;
	}
}
