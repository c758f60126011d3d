/* Part of the stand-in (stubs/) for the MIR server services: the checked exception for a caller that lacks a permission. */
package MITI.server.services.common;

/**
 * Raised when the caller of a service is not allowed to do what it asked.
 */
public class AuthorizationException extends Exception {
	private static final long serialVersionUID = 1L;
}
