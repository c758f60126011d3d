/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for a new, empty agent process. */
package MITI.sf.client.axis.gen;

/**
 * Request for a new agent process; it has no parameters.
 */
public class CreateProcessRequest {

	public CreateProcessRequest() {
	}
}
