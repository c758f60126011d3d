/* Part of the stand-in (stubs/) for the MIMB web-service client types: one entry of a folder listing. */
package MITI.sf.client.axis.gen;

import java.util.Calendar;

/**
 * One entry of a folder listing: a file or a folder with its date, size and access flags.
 */
public class FileBrowseType {

	private final String name;
	private final String filePath;
	private final Calendar lastModified;
	private final long length;
	private final boolean isDirectory;
	private final boolean isHidden;
	private final boolean canRead;
	private final boolean canWrite;

	public FileBrowseType(String name, String filePath, Calendar lastModified, long length,
			boolean isDirectory, boolean isHidden, boolean canRead, boolean canWrite) {
		this.name = name;
		this.filePath = filePath;
		this.lastModified = lastModified;
		this.length = length;
		this.isDirectory = isDirectory;
		this.isHidden = isHidden;
		this.canRead = canRead;
		this.canWrite = canWrite;
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}

	public Calendar getLastModified() {
		return lastModified;
	}

	public long getLength() {
		return length;
	}

	public boolean isIsDirectory() {
		return isDirectory;
	}

	public boolean isIsHidden() {
		return isHidden;
	}

	public boolean isCanRead() {
		return canRead;
	}

	public boolean isCanWrite() {
		return canWrite;
	}
}
