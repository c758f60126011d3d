/*
 * Pairs the WebCommon error texts with message ids and the ERROR level, and passes the plain texts
 * through unchanged, so web code takes both from one class.
 */
package MITI.messages.WebCommon;

import MITI.literals.WebCommonLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.TextLiteralCollection;

/**
 * Web Common I18N Messages and texts
 */
public class WBCMN {
	/**
	 * Both texts keep their {0} slot, filled where the message is raised.
	 */
	public static final MessageLiteral
		ERR_EXECUTION_FAILED
			= new MessageLiteral("WBCMN_E0001",
					WebCommonLiterals.ERR_EXECUTION_FAILED,
					MessageLiteral.MessageLevel.ERROR),
		ERR_EXECUTION_FAILED_WITH_CODE
			= new MessageLiteral("WBCMN_E0002",
					WebCommonLiterals.ERR_EXECUTION_FAILED_WITH_CODE,
					MessageLiteral.MessageLevel.ERROR);

	/**
	 * These are the same instances as in WebCommonLiterals, not copies.
	 */
	public static final TextLiteralCollection.TextLiteral TXT_PATH = WebCommonLiterals.TXT_PATH;
	public static final TextLiteralCollection.TextLiteral TXT_FROM = WebCommonLiterals.TXT_FROM;
	public static final TextLiteralCollection.TextLiteral TXT_TO = WebCommonLiterals.TXT_TO;
}
