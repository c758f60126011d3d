/* Part of the stand-in (stubs/) for the MIR model library: a model element with a native id and references. */
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A model element. Its native id is the id the element has in the tool it comes from. Diagrams reference
 * the classifiers they show, maps their sources, and maps also their destination.
 */
public class MIRElement extends MIRObject {
	private final String nativeId;
	private final List<MIRElement> references = new ArrayList<MIRElement>();
	private MIRElement destination;

	public MIRElement(short elementType, String name, String nativeId) {
		super(elementType, name);
		this.nativeId = nativeId;
	}

	public String getNativeId() {
		return nativeId;
	}

	public List<MIRElement> getReferences() {
		return references;
	}

	public MIRElement getDestination() {
		return destination;
	}

	public void setDestination(MIRElement destination) {
		this.destination = destination;
	}
}
