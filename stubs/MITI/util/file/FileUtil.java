/* Part of the stand-in (stubs/) for the MITI utilities: reads a whole text file. */
package MITI.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * File helpers.
 */
public class FileUtil {
	public static final String UTF8 = "UTF-8";

	/**
	 * Returns the text of the file decoded with the given encoding, or null when the file does not
	 * exist, is not a regular file or cannot be read. An unknown encoding name throws
	 * IllegalArgumentException.
	 */
	public static String readContent(File file, String encoding) {
		Charset charset = Charset.forName(encoding);
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), charset);
		} catch (IOException e) {
			return null;
		}
	}
}
