/* Part of the stand-in (stubs/) for the MIMB web-service client types: the licence token sent with each service call. */
package MITI.sf.client.axis.gen;

/**
 * Licence token identifying the caller of the bridge web service.
 */
public class OEMLicenseToken {

	private final String callerId;

	public OEMLicenseToken(String callerId) {
		this.callerId = callerId;
	}

	public String getCallerId() {
		return callerId;
	}
}
