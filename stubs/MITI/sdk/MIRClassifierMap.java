/* Part of the stand-in (stubs/) for the MIR model library: a map from source classifiers to a destination classifier. */
package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps source classifiers to a destination classifier; its feature maps are its children.
 */
public class MIRClassifierMap extends MIRElement {

	public MIRClassifierMap(String name, String nativeId) {
		super(MIRElementType.CLASSIFIER_MAP, name, nativeId);
	}

	public int getFeatureMapCount() {
		int count = 0;
		for (MIRObject child : getChildren()) {
			if (child.getElementType() == MIRElementType.FEATURE_MAP) {
				count++;
			}
		}
		return count;
	}

	public Iterator<MIRObject> getSourceClassifierIterator() {
		return new ArrayList<MIRObject>(getReferences()).iterator();
	}

	public MIRObject getDestinationClassifier() {
		return getDestination();
	}
}
