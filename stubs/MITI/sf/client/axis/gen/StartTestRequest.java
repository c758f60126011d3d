/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to start a bridge test. */
package MITI.sf.client.axis.gen;

/**
 * Request to start a bridge test, optionally in an existing process.
 */
public class StartTestRequest {

	private final TestType test;

	public StartTestRequest(TestType test, String mimbProcessId) {
		this.test = test;
	}

	public TestType getTest() {
		return test;
	}
}
