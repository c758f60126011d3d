/* Part of the stand-in (stubs/) for the MIR server services: the page of results a query answers. */
package MITI.server.services.common.filters;

/**
 * A page of results: size items, starting at item offset + number * size.
 */
public class Page {
	private final int size;
	private final int number;
	private final int offset;

	public Page(int size, int number, int offset) {
		this.size = size;
		this.number = number;
		this.offset = offset;
	}

	public int getFirst() {
		return offset + number * size;
	}

	public int getSize() {
		return size;
	}
}
