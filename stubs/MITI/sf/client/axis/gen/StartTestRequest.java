/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to start a bridge test. */
package MITI.sf.client.axis.gen;

/**
 * Request to start a bridge test, optionally in an existing process.
 */
public class StartTestRequest {

	private final TestType test;
	private final String mimbProcessId;

	public StartTestRequest(TestType test, String mimbProcessId) {
		this.test = test;
		this.mimbProcessId = mimbProcessId;
	}

	public TestType getTest() {
		return test;
	}

	public String getMimbProcessId() {
		return mimbProcessId;
	}
}
