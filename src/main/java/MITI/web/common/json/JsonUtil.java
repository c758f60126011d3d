package MITI.web.common.json;

import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.web.common.ObjectIdentifierHelper;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes objects as JSON text: strings, numbers, booleans, identifiers (in their
 * "modelId:objectId" form), enums (by name), maps, collections, arrays, files (by absolute path)
 * and, for any other object, a JSON object of its public getters.
 */
public class JsonUtil {

	/**
	 * Returns the JSON text of value, or null when value is null. Beans are written as objects of
	 * their public non-static no-argument getters (getX, and isX returning a boolean; not
	 * getClass), keyed by the property name (getName gives "name", getlCode gives "lCode") in
	 * sorted order. A getter that fails, or a bean that contains itself, throws RuntimeException.
	 */
	public static String serializeToJson(Object value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		write(value, out, new IdentityHashMap<Object, Object>());
		return out.toString();
	}

	private static void write(Object value, StringBuilder out, IdentityHashMap<Object, Object> path) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof CharSequence || value instanceof Character) {
			out.append(JSONObject.quote(value.toString()));
		} else if (value instanceof Number) {
			writeNumber((Number) value, out);
		} else if (value instanceof Boolean) {
			out.append(value.toString());
		} else if (value instanceof ObjectIdentifier) {
			out.append(JSONObject.quote(ObjectIdentifierHelper.serializeObjectIdentifier((ObjectIdentifier) value)));
		} else if (value instanceof Enum) {
			out.append(JSONObject.quote(((Enum<?>) value).name()));
		} else if (value instanceof JSONObject || value instanceof JSONArray) {
			out.append(value.toString());
		} else if (value instanceof File) {
			out.append(JSONObject.quote(((File) value).getAbsolutePath()));
		} else {
			// containers and beans: guard against an object that (indirectly) contains itself
			if (path.put(value, value) != null) {
				throw new RuntimeException("Cannot serialize to JSON: " + value.getClass().getName() + " contains itself");
			}
			if (value instanceof Map) {
				writeMap((Map<?, ?>) value, out, path);
			} else if (value instanceof Collection) {
				writeCollection((Collection<?>) value, out, path);
			} else if (value.getClass().isArray()) {
				writeArray(value, out, path);
			} else {
				writeBean(value, out, path);
			}
			path.remove(value);
		}
	}

	/**
	 * Numbers as they are; NaN and the infinities, which JSON cannot hold, as null.
	 */
	private static void writeNumber(Number number, StringBuilder out) {
		if ((number instanceof Double && !Double.isFinite(number.doubleValue()))
				|| (number instanceof Float && !Float.isFinite(number.floatValue()))) {
			out.append("null");
		} else {
			out.append(number.toString());
		}
	}

	private static void writeMap(Map<?, ?> map, StringBuilder out, IdentityHashMap<Object, Object> path) {
		out.append('{');
		boolean first = true;
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (!first) {
				out.append(',');
			}
			first = false;
			out.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':');
			write(entry.getValue(), out, path);
		}
		out.append('}');
	}

	private static void writeCollection(Collection<?> collection, StringBuilder out, IdentityHashMap<Object, Object> path) {
		out.append('[');
		boolean first = true;
		for (Object element : collection) {
			if (!first) {
				out.append(',');
			}
			first = false;
			write(element, out, path);
		}
		out.append(']');
	}

	private static void writeArray(Object array, StringBuilder out, IdentityHashMap<Object, Object> path) {
		out.append('[');
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				out.append(',');
			}
			write(Array.get(array, i), out, path);
		}
		out.append(']');
	}

	private static void writeBean(Object bean, StringBuilder out, IdentityHashMap<Object, Object> path) {
		TreeMap<String, Method> getters = new TreeMap<String, Method>();
		for (Method method : bean.getClass().getMethods()) {
			String property = getPropertyName(method);
			if (property != null && !getters.containsKey(property)) {
				getters.put(property, method);
			}
		}
		out.append('{');
		boolean first = true;
		for (Map.Entry<String, Method> getter : getters.entrySet()) {
			if (!first) {
				out.append(',');
			}
			first = false;
			out.append(JSONObject.quote(getter.getKey())).append(':');
			write(invoke(getter.getValue(), bean), out, path);
		}
		out.append('}');
	}

	/**
	 * The property a public getter reads, or null when the method is not a getter: the name after
	 * "get"/"is" with its first letter lower-cased, unless the second letter is upper case
	 * (getURL gives "URL").
	 */
	private static String getPropertyName(Method method) {
		if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
				|| method.isBridge() || method.isSynthetic() || method.getReturnType() == void.class) {
			return null;
		}
		String name = method.getName();
		String property;
		if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
			property = name.substring(3);
		} else if (name.startsWith("is") && name.length() > 2
				&& (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
			property = name.substring(2);
		} else {
			return null;
		}
		if (property.length() > 1 && Character.isUpperCase(property.charAt(1))) {
			return property;
		}
		return Character.toLowerCase(property.charAt(0)) + property.substring(1);
	}

	/**
	 * Calls the getter; a public method of a class that is not public itself is made accessible
	 * first.
	 */
	private static Object invoke(Method getter, Object bean) {
		try {
			try {
				return getter.invoke(bean);
			} catch (IllegalAccessException e) {
				getter.setAccessible(true);
				return getter.invoke(bean);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Cannot read " + getter + " for JSON", e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Reading " + getter + " for JSON failed", e.getCause());
		}
	}
}
