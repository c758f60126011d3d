/* Part of the stand-in (stubs/) for the log service: one event of a process log. */
package MITI.server.services.log;

/**
 * One event of a process log: its id (increasing over all logs of the agent), level, code (such as
 * "MIMB_I0001"), message and time (epoch milliseconds).
 */
public class LogEvent {
	/** Level of an error. */
	public static final int ERROR = 2;
	/** Level of a warning. */
	public static final int WARNING = 3;
	/** Level of an information. */
	public static final int INFO = 5;
	/** Level of a debug line, written only when a run asks for log level 6. */
	public static final int DEBUG = 6;

	private final long id;
	private final int level;
	private final String code;
	private final String message;
	private final long time;

	public LogEvent(long id, int level, String code, String message, long time) {
		this.id = id;
		this.level = level;
		this.code = code;
		this.message = message;
		this.time = time;
	}

	public long getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public long getTime() {
		return time;
	}
}
