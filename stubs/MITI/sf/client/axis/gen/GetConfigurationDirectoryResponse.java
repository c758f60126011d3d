/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a configuration folder request. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a configuration folder request: the path of the agent's configuration folder.
 */
public class GetConfigurationDirectoryResponse {

	private final String confDirPath;

	public GetConfigurationDirectoryResponse(String confDirPath) {
		this.confDirPath = confDirPath;
	}

	public String getConfDirPath() {
		return confDirPath;
	}
}
