/* Part of the stand-in (stubs/) for the MITI text utilities: a named collection of user-interface texts, registered by name. */
package MITI.util.text;

import MITI.util.config.MitiLocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named collection of text literals. Each collection registers itself under its name when it
 * is built, and each literal adds itself to the collection it is created in. The stand-in keeps
 * only the default (English) texts.
 */
public class TextLiteralCollection {
	private static final Map<String, TextLiteralCollection> REGISTRY = new ConcurrentHashMap<String, TextLiteralCollection>();

	private final List<TextLiteral> literals = new ArrayList<TextLiteral>();

	/**
	 * Registers this collection under name; a later collection of the same name replaces it.
	 */
	public TextLiteralCollection(String name) {
		REGISTRY.put(name, this);
	}

	/**
	 * Returns the collection registered under name, or null when there is none (yet: a
	 * collection registers itself only once its class has been initialised).
	 */
	public static TextLiteralCollection getByPrefix(String name) {
		return (name == null) ? null : REGISTRY.get(name);
	}

	public static void start() {
		// Nothing to load: the stand-in's literals are in memory from class loading on.
	}

	public static void stop() {
		// Nothing to release: the stand-in holds no resource beyond the literals in memory.
	}

	/**
	 * Returns the literals of this collection in the order they were created.
	 */
	public List<TextLiteral> getLiterals() {
		synchronized (literals) {
			return Collections.unmodifiableList(new ArrayList<TextLiteral>(literals));
		}
	}

	/**
	 * One text of the collection, identified by its key.
	 */
	public class TextLiteral {
		private final String key;
		private final String text;

		public TextLiteral(String key, String text) {
			this.key = key;
			this.text = text;
			synchronized (literals) {
				literals.add(this);
			}
		}

		public String getKey() {
			return key;
		}

		public String getText() {
			return text;
		}

		/**
		 * The stand-in has only the default texts, so every locale gets getText().
		 */
		public String getText(MitiLocale locale) {
			return getText();
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
