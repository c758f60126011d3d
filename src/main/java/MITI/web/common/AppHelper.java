package MITI.web.common;

import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.UIAttribute;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import javax.servlet.ServletContext;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Static helpers of the web layer: JSON error replies, JSON tables of public fields, the temp-folder
 * check for downloads, the product version, system type names and property rows.
 */
public class AppHelper {

	/**
	 * The product version, as web.xml sets it in the context parameter "miti.product.version".
	 */
	public static class VersionInfo {
		private final String versionString;

		private VersionInfo(String versionString) {
			this.versionString = versionString;
		}

		public String getVersionString() {
			return versionString;
		}
	}

	/**
	 * {"success":false,"message":message}.
	 */
	public static String createJsonizedError(String message) {
		return createJsonizedError(message, null, null, false);
	}

	/**
	 * {"success":false,"message":...} with the throwable's message (or, without one, its
	 * toString()).
	 */
	public static String createJsonizedError(Throwable throwable) {
		return createJsonizedError(null, null, throwable, false);
	}

	/**
	 * Like createJsonizedError(Throwable), plus "request": the request URI when parameters is not
	 * null.
	 */
	public static String createJsonizedError(Throwable throwable, RequestParameters parameters) {
		return createJsonizedError(null, parameters, throwable, false);
	}

	/**
	 * {"success":false,"message":...,"request":...,"exception":...}: the message is the given one,
	 * else the throwable's message, else the throwable's toString(); "request" (the request URI)
	 * is there when parameters is not null, "exception" (the throwable's class name) when detailed
	 * and there is a throwable.
	 */
	public static String createJsonizedError(String message, RequestParameters parameters, Throwable throwable,
			boolean detailed) {
		if (message == null && throwable != null) {
			message = (throwable.getMessage() != null) ? throwable.getMessage() : throwable.toString();
		}
		JSONStringer json = new JSONStringer();
		json.object();
		json.key("success").value(false);
		json.key("message").value(message);
		if (parameters != null) {
			json.key("request").value(parameters.getRequestUri());
		}
		if (detailed && throwable != null) {
			json.key("exception").value(throwable.getClass().getName());
		}
		json.endObject();
		return json.toString();
	}

	/**
	 * A JSON array with one object per element of list, holding the element's public fields named
	 * in keys (in that order; a key naming no public field is left out). A null list gives "[]",
	 * a null element null.
	 */
	public static String createJson(List<?> list, String[] keys) {
		StringBuilder out = new StringBuilder("[");
		if (list != null) {
			boolean firstElement = true;
			for (Object element : list) {
				if (!firstElement) {
					out.append(',');
				}
				firstElement = false;
				if (element == null) {
					out.append("null");
					continue;
				}
				out.append('{');
				boolean firstKey = true;
				for (String key : (keys == null) ? new String[0] : keys) {
					Field field;
					try {
						field = element.getClass().getField(key);
					} catch (NoSuchFieldException e) {
						continue;
					}
					Object value;
					try {
						value = field.get(element);
					} catch (IllegalAccessException e) {
						throw new RuntimeException("Cannot read the field " + field + " for JSON", e);
					}
					String json = JsonUtil.serializeToJson(value);
					if (!firstKey) {
						out.append(',');
					}
					firstKey = false;
					out.append(JSONObject.quote(key)).append(':').append((json == null) ? "null" : json);
				}
				out.append('}');
			}
		}
		return out.append(']').toString();
	}

	/**
	 * True only for an existing regular file whose canonical path lies inside the canonical
	 * java.io.tmpdir folder.
	 */
	public static boolean checkFileInTempDir(String path) {
		String tempDir = System.getProperty("java.io.tmpdir");
		if (path == null || path.isEmpty() || tempDir == null) {
			return false;
		}
		try {
			File file = new File(path).getCanonicalFile();
			File folder = new File(tempDir).getCanonicalFile();
			return file.isFile() && file.toPath().startsWith(folder.toPath()) && !file.equals(folder);
		} catch (IOException | SecurityException e) {
			return false;
		}
	}

	public static VersionInfo getVersionInfo(ServletContext context) {
		return new VersionInfo((context == null) ? null : context.getInitParameter("miti.product.version"));
	}

	/**
	 * The name of a system type code (EntityType.getSystemType()); unknown codes give "Unknown".
	 */
	public static String getSystemType(int systemType) {
		switch (systemType) {
		case 1:
			return "Object";
		case 2:
			return "Relationship";
		case 3:
			return "Attribute";
		case 4:
			return "Diagram";
		case 5:
			return "Package";
		case 6:
			return "Folder";
		case 9:
			return "System";
		default:
			return "Unknown";
		}
	}

	/**
	 * Appends a property row with that name and value, positioned after the rows already in the
	 * list.
	 */
	public static void appendUIAttribute(List<UIAttribute> list, String name, String value) {
		UIAttribute attribute = new UIAttribute(name);
		attribute.setProp_value(value);
		attribute.setProp_pos(list.size());
		list.add(attribute);
	}

	/**
	 * "name (typeName)" when withType and typeName is not null, else name.
	 */
	public static String processName(String name, String typeName, boolean withType) {
		if (withType && typeName != null) {
			return name + " (" + typeName + ")";
		}
		return name;
	}
}
