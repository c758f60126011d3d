/* Part of the stand-in (stubs/) for the licence reader: the codes of the features a licence can grant. */
package MITI.license.info;

/**
 * Features a licence can grant.
 */
public enum FeatureCode {
	METADATA_MODEL_LINEAGE_ANALYZER
}
