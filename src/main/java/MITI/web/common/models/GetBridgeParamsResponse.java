package MITI.web.common.models;

import java.util.List;

/**
 * The answer of GetBridgeParameters: the bridge's description and its parameters.
 */
public class GetBridgeParamsResponse {
	private final String description;
	private final List<UIBridgeParameter> params;

	public GetBridgeParamsResponse(String description, List<UIBridgeParameter> params) {
		this.description = description;
		this.params = params;
	}

	public String getDescription() {
		return description;
	}

	public List<UIBridgeParameter> getParams() {
		return params;
	}
}
