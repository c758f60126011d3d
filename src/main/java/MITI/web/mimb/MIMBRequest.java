/*
 * Wraps a request parameter map of names to value arrays and reads typed values from the first
 * entry. Missing or unparsable values fall back to a default or null, and object identifiers are
 * decoded through ObjectIdentifierHelper.
 */
package MITI.web.mimb;

import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.web.common.ObjectIdentifierHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MIMBRequest {

	private Map<String,String[]> parameters;
	
	public MIMBRequest(Map<String,String[]> parameters){
		// The map is kept by reference, not copied.
		this.parameters = parameters;
	}
	
	public Map<String,String[]> getParameters(){
		return parameters;
	}

	/**
	 * Only the first value is used; a missing name or an empty array both give null.
	 */
	public String getString(String paramName) {
		String[] values = parameters.get(paramName);
		if (values != null && values.length > 0)
			return values[0];
		else
			return null;
	}

	/**
	 * Only "true" or "false", in any case, are recognised; "yes" or "1" returns def.
	 */
	public boolean getBoolean(String paramName, boolean def) {
		String[] values = parameters.get(paramName);
		if (values != null && values.length > 0) {
			if ("true".equalsIgnoreCase(values[0]))
				return true;
			else if ("false".equalsIgnoreCase(values[0]))
				return false;
		}
		return def;
	}

	/**
	 * For example "12" gives 12, while "12a" or a value beyond int range gives def.
	 */
	public int getInt(String paramName, int def) {
		String[] values = parameters.get(paramName);
		if (values != null && values.length > 0) {
			try {
				return Integer.parseInt(values[0]);
			} catch (NumberFormatException e) {
				return def;
			}
		} else {
			return def;
		}
	}

	public ObjectIdentifier getObjectIdentifier(String paramName) {
		String encodedObjectIdentifier = getString(paramName);

		ObjectIdentifier objectIdentifier = null;

		if (encodedObjectIdentifier != null) {
			objectIdentifier = ObjectIdentifierHelper
					.getObjectIdentifier(encodedObjectIdentifier);
		}

		return objectIdentifier;
	}
	

	public DisplayObjectIdentifier getDisplayObjectIdentifier(String paramName) {
		String encodedObjectIdentifier = getString(paramName);

		DisplayObjectIdentifier objectIdentifier = null;

		if (encodedObjectIdentifier != null) {
			objectIdentifier = ObjectIdentifierHelper
					.getDisplayObjectIdentifier(encodedObjectIdentifier);
		}

		return objectIdentifier;
	}

	/**
	 * Unlike the single-value getters, this returns null only when the name is absent. Values the
	 * helper cannot decode are dropped, so three values with one failing give an array of two.
	 */
	public ObjectIdentifier[] getObjectIdentifierArray(String paramName) {
		String[] encodedObjectIdentifiers = parameters.get(paramName);

		if (encodedObjectIdentifiers == null)
			return null;

		List<ObjectIdentifier> list = new ArrayList<ObjectIdentifier>();

		for (int i = 0; i < encodedObjectIdentifiers.length; i++) {
			ObjectIdentifier objectIdentifier = ObjectIdentifierHelper
					.getObjectIdentifier(encodedObjectIdentifiers[i]);

			if (objectIdentifier != null) {
				list.add(objectIdentifier);
			}
		}

		return list.toArray(new ObjectIdentifier[list.size()]);
	}
}
