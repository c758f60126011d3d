/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to start a bridge run. */
package MITI.sf.client.axis.gen;

/**
 * Request to start a bridge run, optionally in an existing process.
 */
public class StartMimbRequest {

	private final RunMimbType runMimb;
	private final String mimbProcessId;

	public StartMimbRequest(RunMimbType runMimb, String mimbProcessId) {
		this.runMimb = runMimb;
		this.mimbProcessId = mimbProcessId;
	}

	public RunMimbType getRunMimb() {
		return runMimb;
	}

	public String getMimbProcessId() {
		return mimbProcessId;
	}
}
