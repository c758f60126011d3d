/* Part of the stand-in (stubs/) for the bridge web service: the models a multi-model bridge reads or writes, with their folders. */
package MITI.sf.client.axis;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFile;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The models of an import in repository order, each with its repository native id (its path
 * relative to the source folder with "/" separators, e.g. "sub/c.xml") and the folder that holds it
 * ("" for the top folder, else a relative path). A single-model import is a repository of one model
 * that is not multi-model.
 * <p>
 * A multi-model folder is either a source folder (any *.xml file that reads as a MIR model is a
 * model) or a folder written by the multi-model export: one file per model ("model1.xml"...) and
 * the folder structure "repository.xml", a DirectoryStructureModel of Directory elements (native id
 * = relative path) and Model entries (native id = repository native id, property "file" = model
 * file).
 */
class MirRepository {
	static final String STRUCTURE_FILE = "repository.xml";
	private static final String FILE_PROPERTY = "file";

	/**
	 * One model of the repository.
	 */
	static final class Entry {
		final String nativeId;
		final String folder;
		final MIRModel model;

		Entry(String nativeId, String folder, MIRModel model) {
			this.nativeId = nativeId;
			this.folder = folder;
			this.model = model;
		}
	}

	final String name;
	final boolean multiModel;
	final List<Entry> entries;

	private MirRepository(String name, boolean multiModel, List<Entry> entries) {
		this.name = name;
		this.multiModel = multiModel;
		this.entries = Collections.unmodifiableList(entries);
	}

	/**
	 * The repository of one model read from file: named after the file's folder, the model's native id
	 * being the file name.
	 */
	static MirRepository single(File file, MIRModel model) {
		File folder = file.getAbsoluteFile().getParentFile();
		return new MirRepository((folder == null) ? "" : folder.getName(), false,
				Collections.singletonList(new Entry(file.getName(), "", model)));
	}

	/**
	 * Reads the models of a multi-model folder (subfolders only when asked, and only for a source
	 * folder), logging each folder and model found and each file skipped.
	 */
	static MirRepository scanFolder(File dir, boolean includeSubfolders, AgentRun run) throws AgentRun.Failure {
		if (!dir.exists()) {
			throw new AgentRun.Failure("The folder '" + dir + "' does not exist");
		}
		if (!dir.isDirectory()) {
			throw new AgentRun.Failure("'" + dir + "' is not a folder");
		}
		int[] modelIds = { 0 };
		Map<String, MIRModel> models = new LinkedHashMap<String, MIRModel>();
		Map<String, String> skipped = new LinkedHashMap<String, String>();
		MIRDirectoryStructureModel structure = null;
		for (File file : xmlFiles(dir)) {
			run.checkStopped();
			try {
				MIRModel model = MIRFile.read(file, ++modelIds[0]);
				if (model instanceof MIRDirectoryStructureModel) {
					if (structure != null) {
						throw new AgentRun.Failure("The folder '" + dir + "' holds more than one folder structure file");
					}
					structure = (MIRDirectoryStructureModel) model;
				} else {
					models.put(file.getName(), model);
				}
			} catch (MIRException e) {
				skipped.put(file.getName(), e.getMessage());
			}
		}
		List<Entry> entries = new ArrayList<Entry>();
		if (structure != null) {
			run.info(AgentRun.FOUND, "The folder '" + dir + "' holds the folder structure '" + structure.getName()
					+ "' of a multi-model export");
			fromStructure(structure, "", models, entries, run);
			return new MirRepository(structure.getName(), true, entries);
		}
		run.info(AgentRun.FOUND, "Scanning the source folder '" + dir + "'"
				+ (includeSubfolders ? " and its subfolders" : ""));
		addModels("", models, skipped, entries, run);
		if (includeSubfolders) {
			for (File sub : subfolders(dir)) {
				scanSubfolder(sub, sub.getName(), modelIds, entries, run);
			}
		}
		return new MirRepository(dir.getAbsoluteFile().getName(), true, entries);
	}

	private static void scanSubfolder(File dir, String path, int[] modelIds, List<Entry> entries, AgentRun run) {
		run.info(AgentRun.FOUND, "Found the folder '" + path + "'");
		Map<String, MIRModel> models = new LinkedHashMap<String, MIRModel>();
		Map<String, String> skipped = new LinkedHashMap<String, String>();
		for (File file : xmlFiles(dir)) {
			run.checkStopped();
			try {
				MIRModel model = MIRFile.read(file, ++modelIds[0]);
				if (model instanceof MIRDirectoryStructureModel) {
					skipped.put(file.getName(), "it holds a folder structure, not a model");
				} else {
					models.put(file.getName(), model);
				}
			} catch (MIRException e) {
				skipped.put(file.getName(), e.getMessage());
			}
		}
		addModels(path, models, skipped, entries, run);
		for (File sub : subfolders(dir)) {
			scanSubfolder(sub, path + "/" + sub.getName(), modelIds, entries, run);
		}
	}

	private static void addModels(String folder, Map<String, MIRModel> models, Map<String, String> skipped,
			List<Entry> entries, AgentRun run) {
		String prefix = folder.isEmpty() ? "" : folder + "/";
		for (Map.Entry<String, String> skip : skipped.entrySet()) {
			run.warning(AgentRun.SKIPPED, "The file '" + prefix + skip.getKey() + "' was skipped: " + skip.getValue());
		}
		for (Map.Entry<String, MIRModel> model : models.entrySet()) {
			String nativeId = prefix + model.getKey();
			run.info(AgentRun.FOUND, "Found the model '" + model.getValue().getName() + "' in '" + nativeId + "'");
			entries.add(new Entry(nativeId, folder, model.getValue()));
		}
	}

	private static void fromStructure(MIRObject node, String folder, Map<String, MIRModel> models,
			List<Entry> entries, AgentRun run) throws AgentRun.Failure {
		for (MIRObject child : node.getChildren()) {
			run.checkStopped();
			if (child.getElementType() == MIRElementType.DIRECTORY) {
				String path = ((MIRElement) child).getNativeId();
				run.info(AgentRun.FOUND, "Found the folder '" + path + "'");
				fromStructure(child, path, models, entries, run);
			} else if (child instanceof MIRModel) {
				String nativeId = ((MIRModel) child).getNativeId();
				String file = child.getProperties().get(FILE_PROPERTY);
				if (file == null) {
					throw new AgentRun.Failure("The model entry '" + nativeId + "' of the folder structure names no model file");
				}
				MIRModel model = models.get(file);
				if (model == null) {
					throw new AgentRun.Failure("The model file '" + file + "' of the model entry '" + nativeId
							+ "' is missing or is not a MIR model");
				}
				run.info(AgentRun.FOUND, "Found the model '" + model.getName() + "' in '" + nativeId + "' (file '"
						+ file + "')");
				entries.add(new Entry(nativeId, folder, model));
			}
		}
	}

	private static List<File> xmlFiles(File dir) {
		List<File> files = new ArrayList<File>();
		for (File file : sorted(dir)) {
			if (file.isFile() && file.getName().toLowerCase().endsWith(".xml")) {
				files.add(file);
			}
		}
		return files;
	}

	private static List<File> subfolders(File dir) {
		List<File> folders = new ArrayList<File>();
		for (File file : sorted(dir)) {
			if (file.isDirectory()) {
				folders.add(file);
			}
		}
		return folders;
	}

	private static List<File> sorted(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return Collections.emptyList();
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}

	/**
	 * The models named by a repository subset (native ids separated by ";"), in repository order; an
	 * empty subset keeps every model.
	 */
	MirRepository subset(String subset) throws AgentRun.Failure {
		if (subset == null || subset.trim().isEmpty()) {
			return this;
		}
		Set<String> chosen = new LinkedHashSet<String>();
		for (String nativeId : subset.split(";")) {
			if (!nativeId.trim().isEmpty()) {
				chosen.add(nativeId.trim());
			}
		}
		Map<String, Entry> byNativeId = new HashMap<String, Entry>();
		for (Entry entry : entries) {
			byNativeId.put(entry.nativeId, entry);
		}
		for (String nativeId : chosen) {
			if (!byNativeId.containsKey(nativeId)) {
				throw new AgentRun.Failure("The repository subset names the model '" + nativeId
						+ "', which the repository does not hold");
			}
		}
		List<Entry> kept = new ArrayList<Entry>();
		for (Entry entry : entries) {
			if (chosen.contains(entry.nativeId)) {
				kept.add(entry);
			}
		}
		return new MirRepository(name, multiModel, kept);
	}

	/**
	 * The folder structure of the repository; with files, each model entry names its model file.
	 */
	MIRDirectoryStructureModel structure(String[] files) {
		MIRDirectoryStructureModel root = new MIRDirectoryStructureModel(name, "", (byte) 0);
		Map<String, MIRObject> folders = new HashMap<String, MIRObject>();
		folders.put("", root);
		for (int i = 0; i < entries.size(); i++) {
			Entry entry = entries.get(i);
			MIRModel modelEntry = new MIRModel(entry.model.getName(), entry.nativeId);
			if (files != null) {
				modelEntry.getProperties().put(FILE_PROPERTY, files[i]);
			}
			folder(entry.folder, folders).addChild(modelEntry);
		}
		return root;
	}

	private static MIRObject folder(String path, Map<String, MIRObject> folders) {
		MIRObject folder = folders.get(path);
		if (folder == null) {
			int slash = path.lastIndexOf('/');
			MIRObject parent = folder((slash < 0) ? "" : path.substring(0, slash), folders);
			folder = new MIRElement(MIRElementType.DIRECTORY, path.substring(slash + 1), path);
			parent.addChild(folder);
			folders.put(path, folder);
		}
		return folder;
	}

	/**
	 * Writes the repository into dir (created when missing): "model1.xml", "model2.xml"... in
	 * repository order and the folder structure "repository.xml".
	 */
	void writeFolder(File dir, Predicate<MIRObject> include, AgentRun run) throws AgentRun.Failure {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new AgentRun.Failure("The folder '" + dir + "' cannot be created");
		}
		String[] files = new String[entries.size()];
		try {
			for (int i = 0; i < files.length; i++) {
				run.checkStopped();
				files[i] = "model" + (i + 1) + ".xml";
				run.info(AgentRun.WRITING, "Writing the model '" + entries.get(i).model.getName() + "' ('"
						+ entries.get(i).nativeId + "') to '" + files[i] + "'");
				MIRFile.write(entries.get(i).model, new File(dir, files[i]), include, "UTF-8");
			}
			run.checkStopped();
			run.info(AgentRun.WRITING, "Writing the folder structure to '" + STRUCTURE_FILE + "'");
			MIRFile.write(structure(files), new File(dir, STRUCTURE_FILE), object -> true, "UTF-8");
		} catch (MIRException e) {
			throw new AgentRun.Failure(e.getMessage());
		}
	}
}
