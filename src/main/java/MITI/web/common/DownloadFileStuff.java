package MITI.web.common;

import java.util.ArrayList;

/**
 * What an export run wrote for the client to download: the paths and their type, "FILE" (one or
 * more files) or "DIRECTORY" (a folder, downloaded zipped).
 */
public class DownloadFileStuff {
	private final ArrayList<String> fileList;
	private final String downloadType;

	public DownloadFileStuff(ArrayList<String> fileList, String downloadType) {
		this.fileList = fileList;
		this.downloadType = downloadType;
	}

	public ArrayList<String> getFileList() {
		return fileList;
	}

	public String getDownloadType() {
		return downloadType;
	}
}
