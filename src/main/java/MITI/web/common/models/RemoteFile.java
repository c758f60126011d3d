package MITI.web.common.models;

/**
 * One entry of a server folder listing: name, path, modification time (epoch milliseconds),
 * size in bytes, and whether it is a folder, readable and writable.
 */
public class RemoteFile {
	private final String name;
	private final String filePath;
	private final long dateModified;
	private final long length;
	private final boolean isDirectory;
	private final boolean canRead;
	private final boolean canWrite;

	public RemoteFile(String name, String filePath, long dateModified, long length, boolean isDirectory,
			boolean canRead, boolean canWrite) {
		this.name = name;
		this.filePath = filePath;
		this.dateModified = dateModified;
		this.length = length;
		this.isDirectory = isDirectory;
		this.canRead = canRead;
		this.canWrite = canWrite;
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getDateModified() {
		return dateModified;
	}

	public long getLength() {
		return length;
	}

	public boolean isDirectory() {
		return isDirectory;
	}

	public boolean isCanRead() {
		return canRead;
	}

	public boolean isCanWrite() {
		return canWrite;
	}
}
