/* Part of the stand-in (stubs/) for the MIR server services: the checked exception a service call throws when it fails. */
package MITI.server.services.common;

/**
 * Raised when a repository-view, search or lineage service cannot carry out a request.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
