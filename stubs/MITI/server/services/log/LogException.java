/* Part of the stand-in (stubs/) for the log service: the checked exception a log operation throws when it fails. */
package MITI.server.services.log;

/**
 * Raised when a log operation (reading, copying, purging events) fails.
 */
public class LogException extends Exception {
	private static final long serialVersionUID = 1L;

	public LogException(String message) {
		super(message);
	}
}
