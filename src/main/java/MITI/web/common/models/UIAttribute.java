package MITI.web.common.models;

/**
 * One row of an object's property list: the property name, its value and its position.
 */
public class UIAttribute {
	private final String prop_name;
	private String prop_value;
	private int prop_pos;

	public UIAttribute(String prop_name) {
		this.prop_name = prop_name;
	}

	public String getProp_name() {
		return prop_name;
	}

	public String getProp_value() {
		return prop_value;
	}

	public void setProp_value(String prop_value) {
		this.prop_value = prop_value;
	}

	public int getProp_pos() {
		return prop_pos;
	}

	public void setProp_pos(int prop_pos) {
		this.prop_pos = prop_pos;
	}
}
