/* Part of the stand-in (stubs/) for the MIMB web-service client types: the answer to a folder listing request. */
package MITI.sf.client.axis.gen;

/**
 * Answer to a folder listing request: its entries.
 */
public class GetDirectoryContentResponse {

	private final FileBrowseType[] fileBrowseItem;

	public GetDirectoryContentResponse(FileBrowseType[] fileBrowseItem) {
		this.fileBrowseItem = fileBrowseItem;
	}

	public FileBrowseType[] getFileBrowseItem() {
		return fileBrowseItem;
	}
}
