/*
 * Holds one bridge parameter for the client as a mutable bean: callers fill it through its setters
 * and read it back through the paired getters, with no check on any value. When JsonUtil writes it
 * as a bean, each getter becomes a JSON key in sorted order, so isForReading gives "forReading"
 * and getFileExtension gives "fileExtension".
 */
package MITI.web.common.models;

import java.util.List;

/**
 * One bridge parameter as the client shows it: identity, help, type, flags, file extensions,
 * possible and historical values, default and current value.
 */
public class UIBridgeParameter {
	private String id;
	private String name;
	private boolean mandatory;
	private String helpText;
	private String type;
	/**
	 * Starts true, unlike the other two flags, which start false; only setTransferable(false)
	 * clears it.
	 */
	private boolean transferable = true;
	private boolean forReading;
	private boolean forWriting;
	private String fileExtension;
	/**
	 * Both lists stay null until set, and JsonUtil then writes them as null.
	 */
	private List<UIPossibleValue> possibleValues;
	private List<UIPossibleValue> historicalValues;
	private String defaultValue;
	private String value;

	public UIBridgeParameter() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isTransferable() {
		return transferable;
	}

	public void setTransferable(boolean transferable) {
		this.transferable = transferable;
	}

	public boolean isForReading() {
		return forReading;
	}

	public void setForReading(boolean forReading) {
		this.forReading = forReading;
	}

	public boolean isForWriting() {
		return forWriting;
	}

	public void setForWriting(boolean forWriting) {
		this.forWriting = forWriting;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public List<UIPossibleValue> getPossibleValues() {
		return possibleValues;
	}

	/**
	 * Keeps the list passed in, not a copy, so later changes the caller makes to it show here.
	 */
	public void setPossibleValues(List<UIPossibleValue> possibleValues) {
		this.possibleValues = possibleValues;
	}

	public List<UIPossibleValue> getHistoricalValues() {
		return historicalValues;
	}

	public void setHistoricalValues(List<UIPossibleValue> historicalValues) {
		this.historicalValues = historicalValues;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Independent of defaultValue: setting one never changes the other.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
