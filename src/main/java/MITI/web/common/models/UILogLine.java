package MITI.web.common.models;

/**
 * One log line as the client shows it: code, level (2 error, 3 warning, 5 info, 6 debug),
 * message, time (epoch milliseconds) and event id.
 */
public class UILogLine {
	private final String lCode;
	private final int lLevel;
	private final String lMessage;
	private final long lTime;
	private final long lId;

	public UILogLine(String lCode, int lLevel, String lMessage, long lTime, long lId) {
		this.lCode = lCode;
		this.lLevel = lLevel;
		this.lMessage = lMessage;
		this.lTime = lTime;
		this.lId = lId;
	}

	public String getlCode() {
		return lCode;
	}

	public int getlLevel() {
		return lLevel;
	}

	public String getlMessage() {
		return lMessage;
	}

	public long getlTime() {
		return lTime;
	}

	public long getlId() {
		return lId;
	}
}
