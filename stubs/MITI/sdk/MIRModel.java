/* Part of the stand-in (stubs/) for the MIR model library: the root of a model. */
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a model. Reading it records the references that could not be resolved.
 */
public class MIRModel extends MIRElement {
	private final List<String> problems = new ArrayList<String>();

	public MIRModel(String name, String nativeId) {
		super(MIRElementType.MODEL, name, nativeId);
	}

	/**
	 * What reading found wrong without making the file unreadable, such as a reference to a native id that
	 * the model does not hold.
	 */
	public List<String> getProblems() {
		return problems;
	}
}
