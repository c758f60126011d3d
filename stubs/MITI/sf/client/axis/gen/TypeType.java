/* Part of the stand-in (stubs/) for the MIMB web-service client types: the type of a bridge parameter. */
package MITI.sf.client.axis.gen;

/**
 * Type of a bridge parameter, which decides how its value is entered and checked.
 */
public enum TypeType {
	FILE,
	DIRECTORY,
	ENUMERATED,
	PASSWORD,
	STRING,
	BOOLEAN,
	NUMERIC,
	REPOSITORY_MODEL,
	REPOSITORY_SUBSET,
	DATE;

	/** The wire value, the constant's name (for example "REPOSITORY_SUBSET"). */
	public String getValue() {
		return name();
	}
}
