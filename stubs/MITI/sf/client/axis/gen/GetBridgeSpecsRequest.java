/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for the bridge specifications. */
package MITI.sf.client.axis.gen;

/**
 * Request for the specifications of every bridge in the catalogue; it has no parameters.
 */
public class GetBridgeSpecsRequest {

	public GetBridgeSpecsRequest() {
	}
}
