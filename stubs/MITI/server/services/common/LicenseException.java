/* Part of the stand-in (stubs/) for the licence reader: the checked exception for a licence that is missing, unreadable or invalid. */
package MITI.server.services.common;

/**
 * Raised when a licence is missing, cannot be read, or does not validate.
 */
public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseException(String message) {
		super(message);
	}
}
