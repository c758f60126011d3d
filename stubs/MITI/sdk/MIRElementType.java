/* Part of the stand-in (stubs/) for the MIR model library: the element type codes and their names. */
package MITI.sdk;

/**
 * Element type codes of the MIR objects the stand-in knows. The name of a type is also its tag in the
 * stand-in's MIR file.
 */
public class MIRElementType {
	public static final short DESIGN_PACKAGE = 9;
	public static final short DIAGRAM = 11;
	public static final short CLASS = 13;
	public static final short SQL_VIEW_ENTITY = 25;
	public static final short CLASSIFIER_MAP = 76;
	public static final short FEATURE = 77;
	public static final short FEATURE_MAP = 78;
	public static final short CUBE = 85;
	public static final short DIMENSION = 87;
	public static final short ROOT_OBJECT = 218;
	public static final short MODEL = 286;
	public static final short DIRECTORY = 300;

	private static final short[] CODES = { DESIGN_PACKAGE, DIAGRAM, CLASS, SQL_VIEW_ENTITY, CLASSIFIER_MAP, FEATURE,
			FEATURE_MAP, CUBE, DIMENSION, ROOT_OBJECT, MODEL, DIRECTORY };
	private static final String[] NAMES = { "DesignPackage", "Diagram", "Class", "SQLViewEntity", "ClassifierMap",
			"Feature", "FeatureMap", "Cube", "Dimension", "RootObject", "Model", "Directory" };

	/**
	 * Returns the name of the element type, or "Unknown".
	 */
	public static String toString(short type) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == type) {
				return NAMES[i];
			}
		}
		return "Unknown";
	}

	/**
	 * Returns the code of the named element type, or -1.
	 */
	static short fromString(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return CODES[i];
			}
		}
		return -1;
	}

	/**
	 * Classes and the other classifiers own features and can be shown on diagrams.
	 */
	public static boolean isClassifier(short type) {
		return type == CLASS || type == SQL_VIEW_ENTITY || type == CUBE || type == DIMENSION;
	}
}
