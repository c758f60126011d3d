/* Part of the stand-in (stubs/) for the MIMB web-service client types: the validation level of a bridge run. */
package MITI.sf.client.axis.gen;

/**
 * How thoroughly a bridge run validates the model it produces.
 */
public enum ValidationLevelType {
	NONE,
	BASIC,
	ADVANCED;

	/**
	 * Returns the constant whose name is exactly {@code value}.
	 *
	 * @throws IllegalArgumentException for any other value, null included
	 */
	public static ValidationLevelType fromString(String value) {
		for (ValidationLevelType level : values()) {
			if (level.name().equals(value)) {
				return level;
			}
		}
		throw new IllegalArgumentException("Unknown validation level: " + value);
	}
}
