/* Part of the stand-in (stubs/) for the MIMB web-service client types: the status reported by a stop request. */
package MITI.sf.client.axis.gen;

/**
 * Status of a process as reported by a stop request.
 */
public class StopStatusType {

	private final String value;

	public StopStatusType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
