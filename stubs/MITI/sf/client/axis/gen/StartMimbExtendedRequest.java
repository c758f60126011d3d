/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to start a subset run. */
package MITI.sf.client.axis.gen;

/**
 * Request to start a subset run, optionally in an existing process.
 */
public class StartMimbExtendedRequest {

	private final RunMimbExtendedRequest runMimbExtended;
	private final String mimbProcessId;

	public StartMimbExtendedRequest(RunMimbExtendedRequest runMimbExtended, String mimbProcessId) {
		this.runMimbExtended = runMimbExtended;
		this.mimbProcessId = mimbProcessId;
	}

	public RunMimbExtendedRequest getRunMimbExtended() {
		return runMimbExtended;
	}

	public String getMimbProcessId() {
		return mimbProcessId;
	}
}
