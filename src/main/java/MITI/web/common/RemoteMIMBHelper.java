package MITI.web.common;

import MITI.sf.client.axis.AbstractMimbClient;
import MITI.web.common.models.BridgeParameterInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the files of bridge parameters over to the bridge agent and back. The agent runs on the same
 * machine as the web application, so files are handed over as paths: before a run, an output named
 * without a folder gets a fresh temporary folder; after it, what the run wrote is collected (and
 * copied to an output folder when one is given).
 */
public class RemoteMIMBHelper {
	private static final String NULL_VALUE = "null";

	/**
	 * Existing paths are kept. A parameter for writing whose value is only a name (such as
	 * "temp.xml"; not "null", not empty) becomes that name in a fresh temporary folder, as an
	 * absolute path.
	 */
	public static void preProcessFileOptions(AbstractMimbClient client, List<? extends BridgeParameterInfo> params)
			throws IOException {
		for (BridgeParameterInfo param : params) {
			String value = param.value;
			if (!param.isForWriting || !isPath(value)) {
				continue;
			}
			File file = new File(value);
			if (file.getParentFile() == null && !file.isAbsolute() && !value.equals(".") && !value.equals("..")) {
				File folder = Files.createTempDirectory("mimb").toFile();
				param.value = new File(folder, value).getAbsolutePath();
			}
		}
	}

	/**
	 * Collects what a run wrote: with written false (the inputs) nothing, an empty "FILE" list. With
	 * written true, the existing paths of the parameters for writing: a folder gives "DIRECTORY"
	 * (folders are listed before files), else the type is "FILE". With an output folder, each path is
	 * copied into it (a folder with all it holds) unless it already lies there, and the copies are
	 * listed instead.
	 */
	public static DownloadFileStuff postProcessFileOptions(AbstractMimbClient client,
			List<? extends BridgeParameterInfo> params, String outputDir, boolean written) throws IOException {
		ArrayList<String> folders = new ArrayList<String>();
		ArrayList<String> files = new ArrayList<String>();
		if (written && params != null) {
			for (BridgeParameterInfo param : params) {
				if (!param.isForWriting || !isPath(param.value)) {
					continue;
				}
				File file = new File(param.value).getAbsoluteFile();
				if (!file.exists()) {
					continue;
				}
				if (outputDir != null) {
					file = copyInto(file, new File(outputDir));
				}
				(file.isDirectory() ? folders : files).add(file.getPath());
			}
		}
		ArrayList<String> fileList = new ArrayList<String>(folders);
		fileList.addAll(files);
		return new DownloadFileStuff(fileList, folders.isEmpty() ? "FILE" : "DIRECTORY");
	}

	private static boolean isPath(String value) {
		return value != null && !value.isEmpty() && !value.equals(NULL_VALUE);
	}

	/**
	 * The file itself when it lies in folder already, else its copy there (replacing what had its name).
	 */
	private static File copyInto(File file, File folder) throws IOException {
		Path source = file.getCanonicalFile().toPath();
		Path target = folder.getCanonicalFile().toPath();
		if (source.startsWith(target)) {
			return file;
		}
		if (target.startsWith(source)) {
			throw new IOException("The folder '" + source + "' cannot be copied into its own subfolder '" + target + "'");
		}
		Files.createDirectories(target);
		final Path copy = target.resolve(source.getFileName().toString());
		if (!Files.isDirectory(source)) {
			Files.copy(source, copy, StandardCopyOption.REPLACE_EXISTING);
			return copy.toFile();
		}
		final Path root = source;
		Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException {
				Files.createDirectories(copy.resolve(root.relativize(dir).toString()));
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path path, BasicFileAttributes attributes) throws IOException {
				Files.copy(path, copy.resolve(root.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
				return FileVisitResult.CONTINUE;
			}
		});
		return copy.toFile();
	}
}
