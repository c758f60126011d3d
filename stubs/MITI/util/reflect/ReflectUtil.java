/* Part of the stand-in (stubs/) for the MITI utilities: finds the subclasses of a class among the classes of its class folder or jar. */
package MITI.util.reflect;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reflection helpers.
 */
public class ReflectUtil {

	/**
	 * Returns every class, from the class folder or jar that base was loaded from, that is a
	 * subclass of base at any depth (base itself excluded), sorted by class name. The classes are
	 * loaded with base's class loader without being initialised; a class that cannot be loaded is
	 * skipped. Abstract classes are included. An empty collection is returned when base has no
	 * code source (a JDK class); an unreadable folder or jar throws UncheckedIOException.
	 */
	public static <T> Collection<Class<? extends T>> listSubclasses(Class<T> base) {
		List<Class<? extends T>> result = new ArrayList<Class<? extends T>>();
		CodeSource codeSource = base.getProtectionDomain().getCodeSource();
		if (codeSource == null || codeSource.getLocation() == null) {
			return result;
		}

		TreeSet<String> classNames = new TreeSet<String>();
		try {
			listClassNames(codeSource.getLocation(), classNames);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot list the classes of " + codeSource.getLocation(), e);
		}

		ClassLoader loader = base.getClassLoader();
		for (String name : classNames) {
			Class<?> c;
			try {
				c = Class.forName(name, false, loader);
			} catch (ClassNotFoundException | LinkageError | SecurityException e) {
				continue;
			}
			if (c != base && base.isAssignableFrom(c)) {
				result.add(c.asSubclass(base));
			}
		}
		return result;
	}

	/**
	 * Adds the names of the classes at location: a class folder, a jar file, or a "jar:" URL.
	 */
	private static void listClassNames(URL location, Collection<String> names) throws IOException {
		if ("jar".equals(location.getProtocol())) {
			JarURLConnection connection = (JarURLConnection) location.openConnection();
			connection.setUseCaches(false);
			try (JarFile jar = connection.getJarFile()) {
				listJarClassNames(jar, names);
			}
			return;
		}
		if (!"file".equals(location.getProtocol())) {
			throw new IOException("Unsupported code source location " + location);
		}
		File file;
		try {
			file = new File(location.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			file = new File(location.getPath());
		}
		if (file.isDirectory()) {
			listFolderClassNames(file, "", names);
		} else if (file.isFile()) {
			try (JarFile jar = new JarFile(file)) {
				listJarClassNames(jar, names);
			}
		} else {
			throw new IOException("Code source location " + file + " does not exist");
		}
	}

	private static void listFolderClassNames(File folder, String packagePrefix, Collection<String> names)
			throws IOException {
		File[] children = folder.listFiles();
		if (children == null) {
			throw new IOException("Cannot list the folder " + folder);
		}
		for (File child : children) {
			String fileName = child.getName();
			if (child.isDirectory()) {
				listFolderClassNames(child, packagePrefix + fileName + ".", names);
			} else {
				addClassName(packagePrefix + fileName, names);
			}
		}
	}

	private static void listJarClassNames(JarFile jar, Collection<String> names) {
		Enumeration<JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			if (!entry.isDirectory()) {
				addClassName(entry.getName().replace('/', '.'), names);
			}
		}
	}

	/**
	 * Adds the class name for a dotted resource path such as "a.b.C.class"; other resources and
	 * the module/package descriptors are ignored, as are versioned entries of multi-release jars.
	 */
	private static void addClassName(String dottedPath, Collection<String> names) {
		if (!dottedPath.endsWith(".class") || dottedPath.startsWith("META-INF.")) {
			return;
		}
		String name = dottedPath.substring(0, dottedPath.length() - ".class".length());
		if (name.endsWith("module-info") || name.endsWith("package-info")) {
			return;
		}
		names.add(name);
	}
}
