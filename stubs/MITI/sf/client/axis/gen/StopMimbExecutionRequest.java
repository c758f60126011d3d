/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to stop a running process. */
package MITI.sf.client.axis.gen;

/**
 * Request to stop the run of a process.
 */
public class StopMimbExecutionRequest {

	private final String mimbProcessId;

	public StopMimbExecutionRequest(String mimbProcessId) {
		this.mimbProcessId = mimbProcessId;
	}

	public String getMimbProcessId() {
		return mimbProcessId;
	}
}
