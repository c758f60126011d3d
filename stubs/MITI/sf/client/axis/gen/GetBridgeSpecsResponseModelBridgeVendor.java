/* Part of the stand-in (stubs/) for the MIMB web-service client types: the vendor part of a bridge specification. */
package MITI.sf.client.axis.gen;

/**
 * Vendor part of a bridge specification.
 */
public class GetBridgeSpecsResponseModelBridgeVendor {

	private final String id;
	private final String name;
	private final String web;

	public GetBridgeSpecsResponseModelBridgeVendor(String id, String name, String web) {
		this.id = id;
		this.name = name;
		this.web = web;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getWeb() {
		return web;
	}
}
