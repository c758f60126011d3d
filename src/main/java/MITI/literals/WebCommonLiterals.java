package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Text literals of the WebCommon collection, shared by the web layer.
 */
public class WebCommonLiterals extends TextLiteralCollection {
	/**
	 * Private so that COLLECTION stays the only instance of this class. Every literal below is
	 * created through that instance, under the collection name "WebCommon".
	 */
	private WebCommonLiterals() {
		super("WebCommon");
	}

	/**
	 * This field must stay declared above the literals. Static fields initialize in text order,
	 * and COLLECTION.new on a COLLECTION that is still null throws NullPointerException while the
	 * class loads.
	 */
	private static TextLiteralCollection COLLECTION = new WebCommonLiterals();

	/**
	 * Each literal pairs a key (its field name in lower case) with a default text. Texts holding
	 * {0} leave that slot open for a value given where the literal is used.
	 */
	public static final TextLiteral
		ERR_EXECUTION_FAILED
			= COLLECTION.new TextLiteral("err_execution_failed", "Execution failed: {0}"),
		ERR_EXECUTION_FAILED_WITH_CODE
			= COLLECTION.new TextLiteral("err_execution_failed_with_code", "Execution failed with the error code {0}"),
		TXT_PATH
			= COLLECTION.new TextLiteral("txt_path", "Path"),
		TXT_FROM
			= COLLECTION.new TextLiteral("txt_from", "From"),
		TXT_TO
			= COLLECTION.new TextLiteral("txt_to", "To");
}
