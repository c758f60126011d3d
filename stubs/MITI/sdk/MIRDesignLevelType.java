/* Part of the stand-in (stubs/) for the MIR model library: the names of the diagram design levels. */
package MITI.sdk;

/**
 * Design levels a diagram can be drawn at.
 */
public class MIRDesignLevelType {
	private static final String[] NAMES = { "Logical", "Physical", "Logical and Physical" };

	/**
	 * Returns the name of the design level, or "Unknown".
	 */
	public static String toString(byte level) {
		return (level >= 0 && level < NAMES.length) ? NAMES[level] : "Unknown";
	}
}
