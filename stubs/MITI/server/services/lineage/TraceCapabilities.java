/* Part of the stand-in (stubs/) for the MIR server services: the lineage traces an object allows. */
package MITI.server.services.lineage;

import java.util.Set;

/**
 * The lineage traces an object allows, and the scope they cover.
 */
public class TraceCapabilities {
	/**
	 * NONE when no trace is possible, MODEL for a whole model, OBJECT for a part of one.
	 */
	public enum Scope {
		NONE, MODEL, OBJECT
	}

	private final Scope scope;
	private final Set<TraceType> types;

	public TraceCapabilities(Scope scope, Set<TraceType> types) {
		this.scope = scope;
		this.types = types;
	}

	public Scope getScope() {
		return scope;
	}

	public Set<TraceType> getTypes() {
		return types;
	}
}
