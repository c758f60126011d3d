/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a request that starts a process. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a request that starts or creates an agent process: the process id.
 */
public class StartMimbResponse {

	private final String mimbProcessId;

	public StartMimbResponse(String mimbProcessId) {
		this.mimbProcessId = mimbProcessId;
	}

	public String getMimbProcessId() {
		return mimbProcessId;
	}
}
