/* Part of the stand-in (stubs/) for the MIR server services: the checked exception for a caller that could not be authenticated. */
package MITI.server.services.common;

/**
 * Raised when the caller of a service could not be authenticated.
 */
public class AuthenticationException extends Exception {
	private static final long serialVersionUID = 1L;
}
