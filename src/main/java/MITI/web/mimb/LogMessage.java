/*
 * Holds one log entry as a level and message pair; keys lists the two field names, and the
 * constants give the level values.
 */
package MITI.web.mimb;

public class LogMessage {
	public static String[] keys = { "level", "message" };

	public final static String _SEVERE = "SEVERE";
	public final static String _WARNING = "WARNING";
	public final static String _INFO = "INFO";
	public final static String _UNSUCCESSFUL = "UNSUCCESSFUL";

	public String level = null;
	public String message = null;

	public LogMessage(String level, String message) {
		this.level = level;
		this.message = message;
	}
}
