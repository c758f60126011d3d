/* Part of the stand-in (stubs/) for the MIR server services: an operation met on a lineage trace. */
package MITI.server.services.lineage;

import MITI.server.services.common.external.Entity;

/**
 * An operation on a lineage trace: the entity that performs it, its context, text and description, and
 * what kind of operation it is.
 */
public class LineageOperationInfo {
	private Entity entity;
	private String operationContext;
	private String operationText;
	private String operationDescription;
	private boolean etl;
	private boolean dataMapping;
	private boolean semanticMapping;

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
