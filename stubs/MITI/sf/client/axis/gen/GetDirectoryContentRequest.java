/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request for a folder's entries. */
package MITI.sf.client.axis.gen;

/**
 * Request for the entries of a folder of the agent's machine.
 */
public class GetDirectoryContentRequest {

	private final String directory;

	public GetDirectoryContentRequest(String directory) {
		this.directory = directory;
	}

	public String getDirectory() {
		return directory;
	}
}
