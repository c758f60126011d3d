/*
 * Counts features in a model. MIRObject.depthTraversal calls traverse back on each visited object,
 * and traverse adds to a running count. It returns false to end the traversal below objects that
 * are already counted or skipped. Call process on a root object, then read getFeatureCount. The
 * count is never reset, so reusing one instance adds the counts together.
 */
package MITI.web.mimb.servlets;

import MITI.MIRException;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;

import java.util.Iterator;

/**
 * Counts the features reachable from an object. Classifier maps without feature maps
 * count themselves and their classifiers instead.
 */
class FeatureCounterTraversal implements MIR_Object.MIRTraversalOperation {

	/**
	 * Null objects are treated as skipped, as are instances of either of the two element types
	 * tested here.
	 */
	private static boolean shouldSkipMirObject(MIRObject obj) {
		if (obj != null)
			if (obj.isInstanceOf((short) 92) || obj.isInstanceOf((short) 94))
				return true;
			else
				return false;
		return true;
	}

	private int _featureCount = 0;
	int getFeatureCount() { return _featureCount; }
	
	public FeatureCounterTraversal() {

	}

	public void process(MIRObject object) {

		// A MIRException from the traversal is swallowed, so a failed traversal leaves a partial
		// count.
		try {
			object.depthTraversal(this);
		} catch (MIRException e) {
			//Do nothing
		}

	}

	public void post_process(MIRObject arg0) {
	}

	public void pre_process(MIRObject arg0, boolean arg1) {
	}

	public boolean traverse(MIRObject object) {

		if (shouldSkipMirObject(object)) {
			return false;
		}
		if (object.isInstanceOf(MIRElementType.FEATURE)) {
			MIRFeature feat = (MIRFeature)object;
			// A feature counts only if its classifier exists and is not of a skipped type.
			if (!shouldSkipMirObject(feat.getClassifier())) {
				_featureCount++;
			}
			return false;

		} else if (object.isInstanceOf(MIRElementType.FEATURE_MAP)) {

			_featureCount++;

			return false;

		} else if (object.isInstanceOf(MIRElementType.CLASSIFIER_MAP)) {

			MIRClassifierMap classMap = (MIRClassifierMap)object;

			// Example: a classifier map with no feature maps, two source classifiers and a
			// destination adds 1 + 2 + 1 = 4.
			if (classMap.getFeatureMapCount() == 0) {

				_featureCount++;

				//Count the sources
				Iterator sources = classMap.getSourceClassifierIterator();
				while (sources.hasNext()) {
					++_featureCount;
					sources.next();
				}		       
				//Count the target
				if (classMap.getDestinationClassifier() != null) {
					_featureCount++;
				}

				// quit the traversal for this classifier map
				return false;
			}

		}
		// Other objects, including classifier maps that have feature maps, are descended into so
		// that their features and feature maps get counted.
		return true;
	}
}
