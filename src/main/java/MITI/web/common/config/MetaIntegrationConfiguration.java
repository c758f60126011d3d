package MITI.web.common.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The application's configuration: conf.properties and the resource files beside it in the
 * configuration folder. The folder is the system property "miti.conf.dir", by default "conf"
 * (relative to the working directory).
 */
public class MetaIntegrationConfiguration {
	private static final String FOLDER_PROPERTY = "miti.conf.dir";
	private static final String PROPERTIES_FILE = "conf.properties";

	/**
	 * The properties of the last init(), sorted by key; null before the first init().
	 */
	private static volatile Map<String, String> properties;

	/**
	 * (Re)loads conf.properties (read as UTF-8) from the configuration folder. A missing file
	 * gives no properties; an unreadable one too, with a message on System.err.
	 */
	public static void init() {
		File file = new File(getFolder(), PROPERTIES_FILE);
		Properties loaded = new Properties();
		if (file.isFile()) {
			try (InputStream in = Files.newInputStream(file.toPath());
					Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				loaded.load(reader);
			} catch (IOException | IllegalArgumentException e) {
				System.err.println("Cannot read the configuration file " + file.getAbsolutePath() + ": " + e);
				loaded.clear();
			}
		}
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (String key : loaded.stringPropertyNames()) {
			sorted.put(key, loaded.getProperty(key));
		}
		properties = Collections.unmodifiableMap(sorted);
	}

	/**
	 * The value of the property, or null when it is absent or init() has not run.
	 */
	public static String getProperty(String key) {
		Map<String, String> current = properties;
		return (current == null || key == null) ? null : current.get(key);
	}

	/**
	 * All properties sorted by key (read-only; empty before init()).
	 */
	public static Map<String, String> getProperties() {
		Map<String, String> current = properties;
		return (current == null) ? Collections.<String, String>emptyMap() : current;
	}

	/**
	 * The file of that name in the configuration folder (it may not exist), or null for a null or
	 * empty name.
	 */
	public static File getConfigurationResourceFile(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		return new File(getFolder(), name);
	}

	private static File getFolder() {
		return new File(System.getProperty(FOLDER_PROPERTY, "conf"));
	}
}
