/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a stop request. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a stop request: the status of the stopped process.
 */
public class StopMimbExecutionResponse {

	private final StopStatusType status;

	public StopMimbExecutionResponse(StopStatusType status) {
		this.status = status;
	}

	public StopStatusType getStatus() {
		return status;
	}
}
