/* Part of the stand-in (stubs/) for the MITI text utilities: a coded message whose text is formatted with java.text.MessageFormat. */
package MITI.util.text;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * A message with a code and a level, whose text (a literal with {0}-style placeholders) is filled
 * in with arguments.
 */
public class MessageLiteral {

	/**
	 * Severity of a message.
	 */
	public enum MessageLevel {
		ERROR, INFO
	}

	private final String code;
	private final TextLiteralCollection.TextLiteral text;
	private final MessageLevel level;

	public MessageLiteral(String code, TextLiteralCollection.TextLiteral text, MessageLevel level) {
		this.code = code;
		this.text = text;
		this.level = level;
	}

	/**
	 * Returns the text with {0}, {1}... replaced by the arguments. Single quotes in the text are
	 * literal (they are doubled before formatting, so "'{0}'" still gets its argument).
	 * Placeholders without an argument stay as they are; a text that is not a valid pattern is
	 * returned unformatted.
	 */
	public String getMessage(Object... args) {
		String pattern = text.getText();
		if (pattern == null) {
			return null;
		}
		try {
			return new MessageFormat(pattern.replace("'", "''"), Locale.ROOT)
					.format((args == null) ? new Object[0] : args);
		} catch (IllegalArgumentException e) {
			return pattern;
		}
	}

	/**
	 * Writes "[code] message" to System.out for INFO messages and to System.err otherwise. When
	 * the first argument is a Throwable, the message is formatted from the remaining arguments
	 * and the stack trace follows it.
	 */
	public void log(Object... args) {
		Throwable throwable = null;
		Object[] messageArgs = (args == null) ? new Object[0] : args;
		if (messageArgs.length > 0 && messageArgs[0] instanceof Throwable) {
			throwable = (Throwable) messageArgs[0];
			messageArgs = Arrays.copyOfRange(messageArgs, 1, messageArgs.length);
		}
		PrintStream out = (level == MessageLevel.INFO) ? System.out : System.err;
		synchronized (out) {
			out.println("[" + code + "] " + getMessage(messageArgs));
			if (throwable != null) {
				throwable.printStackTrace(out);
			}
		}
	}

	/**
	 * The unformatted text.
	 */
	@Override
	public String toString() {
		return text.getText();
	}
}
