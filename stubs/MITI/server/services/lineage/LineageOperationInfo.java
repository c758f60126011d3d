/* Part of the stand-in (stubs/) for the MIR server services: an operation met on a lineage trace. */
package MITI.server.services.lineage;

import MITI.server.services.common.external.Entity;

/**
 * An operation on a lineage trace: the entity that performs it, its context, text and description, and
 * what kind of operation it is.
 */
public class LineageOperationInfo {
	private final Entity entity;
	private final String operationContext;
	private final String operationText;
	private final String operationDescription;
	private final boolean etl;
	private final boolean dataMapping;
	private final boolean semanticMapping;

	public LineageOperationInfo(Entity entity, String operationContext, String operationText,
			String operationDescription, boolean etl, boolean dataMapping, boolean semanticMapping) {
		this.entity = entity;
		this.operationContext = operationContext;
		this.operationText = operationText;
		this.operationDescription = operationDescription;
		this.etl = etl;
		this.dataMapping = dataMapping;
		this.semanticMapping = semanticMapping;
	}

	public Entity getEntity() {
		return entity;
	}

	public String getOperationContext() {
		return operationContext;
	}

	public String getOperationText() {
		return operationText;
	}

	public String getOperationDescription() {
		return operationDescription;
	}

	public boolean isEtl() {
		return etl;
	}

	public boolean isDataMapping() {
		return dataMapping;
	}

	public boolean isSemanticMapping() {
		return semanticMapping;
	}
}
