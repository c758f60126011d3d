package MITI.web.common.models;

import java.util.ArrayList;

/**
 * One bridge parameter as the facades prepare it for a run: its identity, type, value (and the
 * value the client sent), read/write flags of file parameters, historical values and options.
 */
public class BridgeParameterInfo {
	public String paramId;
	public String id;
	public String name;
	public String helpText;
	public String type;
	public String value;
	public String originalValue;
	public String fileExtension;
	public boolean mandatory;
	public boolean isForReading;
	public boolean isForWriting;
	/**
	 * Only non-transferable file or directory parameters clear it.
	 */
	public boolean isTransferable = true;
	public ArrayList<OptionHistory> historicalValues;
	public ArrayList<BridgeOption> options;

	public BridgeParameterInfo() {
	}

	public String getValue() {
		return value;
	}

	/**
	 * One possible value of the parameter: its identifier and its displayed value.
	 */
	public class BridgeOption {
		public final String id;
		public final String value;

		public BridgeOption(String id, String value) {
			this.id = id;
			this.value = value;
		}
	}

	/**
	 * One value the parameter had in an earlier run.
	 */
	public class OptionHistory {
		public final String id;
		public final String value;

		public OptionHistory(String id, String value) {
			this.id = id;
			this.value = value;
		}
	}
}
