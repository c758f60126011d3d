/* Part of the stand-in (stubs/) for the MIR model library: an attribute of a classifier. */
package MITI.sdk;

/**
 * An attribute (feature) of a classifier, with its data type as a property.
 */
public class MIRFeature extends MIRElement {

	public MIRFeature(String name, String nativeId) {
		super(MIRElementType.FEATURE, name, nativeId);
	}

	/**
	 * The classifier that owns this feature.
	 */
	public MIRObject getClassifier() {
		return getParent();
	}
}
