package MITI.web.common;

import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request (query, form or JSON body, each value a String array) with typed
 * getters. Getters that take a default return it when the parameter is absent or not parsable.
 */
public class RequestParameters {
	private final String requestUri;
	private final Map<String, String[]> parameters;

	public RequestParameters(String requestUri, Map<String, String[]> parameters) {
		this.requestUri = requestUri;
		this.parameters = (parameters == null)
				? Collections.<String, String[]>emptyMap()
				: Collections.unmodifiableMap(new LinkedHashMap<String, String[]>(parameters));
	}

	public String getRequestUri() {
		return requestUri;
	}

	/**
	 * The whole parameter map (read-only).
	 */
	public Map<String, String[]> getParametersMap() {
		return parameters;
	}

	/**
	 * The first value of the parameter, or null when it is absent.
	 */
	public String getString(String name) {
		String[] values = parameters.get(name);
		return (values == null || values.length == 0) ? null : values[0];
	}

	/**
	 * All values of the parameter, or null when it is absent.
	 */
	public String[] getStringArray(String name) {
		String[] values = parameters.get(name);
		return (values == null) ? null : values.clone();
	}

	/**
	 * "true" or "false" in any letter case; anything else gives def.
	 */
	public boolean getBoolean(String name, boolean def) {
		String value = getString(name);
		if (value != null) {
			value = value.trim();
			if ("true".equalsIgnoreCase(value)) {
				return true;
			}
			if ("false".equalsIgnoreCase(value)) {
				return false;
			}
		}
		return def;
	}

	public int getInt(String name, int def) {
		String value = getString(name);
		if (value != null) {
			try {
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				// not a number: the default applies
			}
		}
		return def;
	}

	public long getLong(String name, long def) {
		String value = getString(name);
		if (value != null) {
			try {
				return Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				// not a number: the default applies
			}
		}
		return def;
	}

	/**
	 * The identifier the parameter holds ("modelId:objectId"), or null when it is absent or
	 * cannot be decoded.
	 */
	public ObjectIdentifier getObjectIdentifier(String name) {
		return ObjectIdentifierHelper.getObjectIdentifier(getString(name));
	}

	/**
	 * Like getObjectIdentifier, as a display identifier.
	 */
	public DisplayObjectIdentifier getDisplayObjectIdentifier(String name) {
		return ObjectIdentifierHelper.getDisplayObjectIdentifier(getString(name));
	}

	/**
	 * Like getObjectIdentifier, but a missing or undecodable value is an error.
	 */
	public ObjectIdentifier getRequiredObjectIdentifier(String name) throws RequestParameterException {
		String value = getString(name);
		if (value == null) {
			throw new RequestParameterException("Missing request parameter '" + name + "'");
		}
		ObjectIdentifier id = ObjectIdentifierHelper.getObjectIdentifier(value);
		if (id == null) {
			throw new RequestParameterException("Request parameter '" + name + "' is not an object identifier: " + value);
		}
		return id;
	}
}
