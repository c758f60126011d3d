/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for the agent's configuration folder. */
package MITI.sf.client.axis.gen;

/**
 * Request for the path of the agent's configuration folder; it has no parameters.
 */
public class GetConfigurationDirectoryRequest {

	public GetConfigurationDirectoryRequest() {
	}
}
