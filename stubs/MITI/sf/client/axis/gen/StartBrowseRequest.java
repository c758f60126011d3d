/* Part of the stand-in (stubs/) for the MIMB web-service client types: the request to start a repository browse. */
package MITI.sf.client.axis.gen;

/**
 * Request to start a repository browse, optionally in an existing process.
 */
public class StartBrowseRequest {

	private final BrowseType browse;

	public StartBrowseRequest(BrowseType browse, String mimbProcessId) {
		this.browse = browse;
	}

	public BrowseType getBrowse() {
		return browse;
	}
}
