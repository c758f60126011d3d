/* Part of the stand-in (stubs/) for the MIR server services: the kinds of lineage trace. */
package MITI.server.services.lineage;

/**
 * The kinds of lineage trace an object can have.
 */
public enum TraceType {
	DATA_OVERVIEW, SUMMARY_OVERVIEW, TRANSFORMATION_OVERVIEW
}
