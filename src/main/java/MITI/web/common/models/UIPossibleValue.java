package MITI.web.common.models;

/**
 * A value a bridge parameter can take: its identifier and the text shown for it.
 */
public class UIPossibleValue {
	private final String id;
	private final String displayName;

	public UIPossibleValue(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
