/* Part of the stand-in (stubs/) for the MIR model library: the checked exception its model operations throw. */
package MITI;

/**
 * Raised when a MIR model or one of its objects cannot be read, written or traversed.
 */
public class MIRException extends Exception {
	private static final long serialVersionUID = 1L;

	public MIRException(String message) {
		super(message);
	}

	public MIRException(String message, Throwable cause) {
		super(message, cause);
	}
}
