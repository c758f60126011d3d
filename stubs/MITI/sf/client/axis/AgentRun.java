/* Part of the stand-in (stubs/) for the bridge web service: a run of the agent (bridge run, browse or test) in its worker thread. */
package MITI.sf.client.axis;

import MITI.MIRException;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFile;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.server.services.log.LogEvent;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.BrowseType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.MIRDesignPackageType;
import MITI.sf.client.axis.gen.MIRObjectType;
import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.RunMimbExtendedRequestSubset;
import MITI.sf.client.axis.gen.RunMimbExtendedRequestSubsetMIRDesignPackage;
import MITI.sf.client.axis.gen.TestType;
import MITI.sf.client.axis.gen.TypeType;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.util.text.BridgeSpecificationLiteral;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A run of the agent in the worker thread of its process: it logs what it does and ends the process
 * with status 3 when it succeeds, or with an ERROR event and status 2 when it fails. Once the process
 * no longer runs it (stopped, superseded or forgotten) the run writes nothing more; it checks for
 * that between objects and steps.
 */
abstract class AgentRun implements Runnable {
	static final String SINGLE_MODEL = "MetaIntegrationXml";
	static final String MULTI_MODEL = "MetaIntegrationMultiModelXml";

	static final String STARTED = "MIMB_I0001";
	static final String IMPORTING = "MIMB_I0002";
	static final String READ = "MIMB_I0003";
	static final String VALIDATED = "MIMB_I0004";
	static final String WRITING = "MIMB_I0005";
	static final String COMPLETED = "MIMB_I0006";
	static final String FOUND = "MIMB_I0007";
	static final String CHECKED = "MIMB_I0008";
	static final String PROBLEM = "MIMB_W0001";
	static final String SKIPPED = "MIMB_W0002";
	static final String FAILED = "MIMB_E0001";
	static final String INVALID = "MIMB_E0002";
	static final String CHECK_FAILED = "MIMB_E0003";
	static final String OBJECT = "MIMB_D0001";

	/**
	 * Why a run fails; its message is logged as an ERROR.
	 */
	static final class Failure extends Exception {
		private static final long serialVersionUID = 1L;

		Failure(String message) {
			super(message);
		}
	}

	/**
	 * Raised in the worker once its process no longer runs it, to end the run without writing.
	 */
	private static final class Stopped extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	private final AgentProcess process;
	private final boolean debug;

	AgentRun(AgentProcess process, int logLevel) {
		this.process = process;
		this.debug = logLevel == LogEvent.DEBUG;
	}

	/**
	 * Does the run's work; returning means success.
	 */
	abstract void execute() throws Failure;

	@Override
	public final void run() {
		try {
			execute();
			checkStopped();
			process.finish(this, AgentProcess.SUCCEEDED);
		} catch (Failure e) {
			if (process.log(this, LogEvent.ERROR, FAILED, e.getMessage())) {
				process.finish(this, AgentProcess.FAILED);
			}
		} catch (Stopped e) {
			// the process no longer runs this run: nothing more is written
		} catch (RuntimeException | Error e) {
			if (process.log(this, LogEvent.ERROR, FAILED, "The run failed: " + e)) {
				process.finish(this, AgentProcess.FAILED);
			}
		}
	}

	/**
	 * Ends the run silently when its thread was interrupted or its process no longer runs it.
	 */
	void checkStopped() {
		if (Thread.interrupted() || !process.isCurrent(this)) {
			throw new Stopped();
		}
	}

	void info(String code, String message) {
		write(LogEvent.INFO, code, message);
	}

	void warning(String code, String message) {
		write(LogEvent.WARNING, code, message);
	}

	void error(String code, String message) {
		write(LogEvent.ERROR, code, message);
	}

	void debug(String code, String message) {
		if (debug) {
			write(LogEvent.DEBUG, code, message);
		}
	}

	private void write(int level, String code, String message) {
		if (!process.log(this, level, code, message)) {
			throw new Stopped();
		}
	}

	static BridgeSpecificationLiteral specification(String bridgeId, boolean export) throws Failure {
		BridgeSpecificationLiteral specification = MBLST.getBridgeSpecification(bridgeId, export);
		if (specification == null) {
			throw new Failure("Unknown " + (export ? "export" : "import") + " bridge '" + bridgeId + "'");
		}
		return specification;
	}

	/**
	 * "1 object", "2 objects"...
	 */
	static String objects(int count) {
		return count + ((count == 1) ? " object" : " objects");
	}

	/**
	 * The number of objects an object holds, at any depth.
	 */
	static int countObjects(MIRObject object) {
		int count = 0;
		for (MIRObject child : object.getChildren()) {
			count += 1 + countObjects(child);
		}
		return count;
	}

	/**
	 * Reads the model of a MIR file, failing with the reason when it does not exist or is no model.
	 */
	static MIRModel readModel(File file) throws Failure {
		if (!file.exists()) {
			throw new Failure("The file '" + file + "' does not exist");
		}
		if (!file.isFile()) {
			throw new Failure("'" + file + "' is a folder, not a file");
		}
		try {
			MIRModel model = MIRFile.read(file, 1);
			if (model instanceof MIRDirectoryStructureModel) {
				throw new Failure("The file '" + file + "' holds a folder structure, not a model");
			}
			return model;
		} catch (MIRException e) {
			throw new Failure(e.getMessage());
		}
	}

	/**
	 * The parameter values of a bridge: the value given, or the parameter's default when the value is
	 * missing or empty.
	 */
	static final class Values {
		private final BridgeSpecificationLiteral specification;
		private final Map<String, String> given = new HashMap<String, String>();

		Values(BridgeSpecificationLiteral specification, BridgeParameterType[] parameters) {
			this.specification = specification;
			if (parameters != null) {
				for (BridgeParameterType parameter : parameters) {
					given.put(parameter.getBridgeParameterIdentifier(), parameter.get_value());
				}
			}
		}

		/**
		 * The value, or null when neither a value nor a parameter of that id exists.
		 */
		String get(String parameterId) {
			String value = given.get(parameterId);
			if (value != null && !value.isEmpty()) {
				return value;
			}
			BridgeSpecificationLiteral.Parameter parameter = specification.getParameter(parameterId);
			return (parameter == null) ? null : parameter.getDefaultValue();
		}

		String required(String parameterId) throws Failure {
			String value = get(parameterId);
			if (value == null || value.isEmpty()) {
				throw new Failure("The parameter '" + parameterId + "' of the bridge '" + specification.getBridge_Id()
						+ "' has no value");
			}
			return value;
		}

		boolean bool(String parameterId, boolean fallback) throws Failure {
			String value = get(parameterId);
			if (value == null || value.isEmpty()) {
				return fallback;
			}
			if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
				throw new Failure("The parameter '" + parameterId + "' must be True or False, not '" + value + "'");
			}
			return value.equalsIgnoreCase("true");
		}
	}

	/**
	 * A bridge run: the import step reads the model(s), the export step writes them; a subset run
	 * writes only the subset it names.
	 */
	static final class MimbRun extends AgentRun {
		private final BridgeRunConfigurationType importBridge;
		private final BridgeRunConfigurationType exportBridge;
		private final ValidationLevelType validation;
		private final boolean subsetRun;
		private final RunMimbExtendedRequestSubset subset;

		/**
		 * With subsetRun, only the subset is written (a null subset writing the whole model).
		 */
		MimbRun(AgentProcess process, int logLevel, BridgeRunConfigurationType importBridge,
				BridgeRunConfigurationType exportBridge, ValidationLevelType validation, boolean subsetRun,
				RunMimbExtendedRequestSubset subset) {
			super(process, logLevel);
			this.importBridge = importBridge;
			this.exportBridge = exportBridge;
			this.validation = validation;
			this.subsetRun = subsetRun;
			this.subset = subset;
		}

		@Override
		void execute() throws Failure {
			if (importBridge == null || exportBridge == null) {
				throw new Failure("The run request needs both an import and an export bridge");
			}
			BridgeSpecificationLiteral importSpecification = specification(importBridge.getBridgeIdentifier(), false);
			BridgeSpecificationLiteral exportSpecification = specification(exportBridge.getBridgeIdentifier(), true);
			info(STARTED, "Starting the run: import with " + importSpecification.getBridge_Id() + ", export with "
					+ exportSpecification.getBridge_Id() + (subsetRun ? " (subset)" : ""));
			Values importValues = new Values(importSpecification, importBridge.getBridgeParameter());
			Predicate<MIRObject> include = object -> true;
			MirRepository repository;
			if (SINGLE_MODEL.equals(importSpecification.getBridge_Id())) {
				File file = new File(importValues.required("File"));
				info(IMPORTING, "Importing '" + file + "' with " + SINGLE_MODEL);
				repository = MirRepository.single(file, readModel(file));
				if (!importValues.bool("Diagrams", true)) {
					info(IMPORTING, "The diagrams are left out");
					include = include.and(AgentRun::notDiagram);
				}
			} else {
				File dir = new File(importValues.required("Directory"));
				info(IMPORTING, "Importing the folder '" + dir + "' with " + MULTI_MODEL);
				repository = MirRepository.scanFolder(dir, importValues.bool("IncludeSubfolders", true), this)
						.subset(importValues.get("RepositorySubset"));
				if (repository.entries.isEmpty()) {
					throw new Failure("The folder '" + dir + "' holds no model to import");
				}
			}
			for (MirRepository.Entry entry : repository.entries) {
				logModel(entry);
			}
			validate(repository);
			if (subsetRun && subset != null) {
				include = include.and(keptBySubset(repository));
			}
			Values exportValues = new Values(exportSpecification, exportBridge.getBridgeParameter());
			if (!exportValues.bool("Diagrams", true)) {
				include = include.and(AgentRun::notDiagram);
			}
			checkStopped();
			if (SINGLE_MODEL.equals(exportSpecification.getBridge_Id())) {
				if (repository.multiModel) {
					throw new Failure("A multi-model import cannot be exported to one file with " + SINGLE_MODEL);
				}
				File file = new File(exportValues.required("File"));
				String encoding = exportValues.required("Encoding");
				if (!Charset.isSupported(encoding)) {
					throw new Failure("Unknown encoding '" + encoding + "'");
				}
				info(WRITING, "Writing '" + file + "' with " + SINGLE_MODEL + " (encoding " + encoding + ")");
				try {
					MIRFile.write(repository.entries.get(0).model, file, include, encoding);
				} catch (MIRException e) {
					throw new Failure(e.getMessage());
				}
			} else {
				File dir = new File(exportValues.required("Directory"));
				info(WRITING, "Writing the folder '" + dir + "' with " + MULTI_MODEL);
				repository.writeFolder(dir, include, this);
			}
			info(COMPLETED, "Export completed");
		}

		private void logModel(MirRepository.Entry entry) {
			info(READ, "Read the model '" + entry.model.getName() + "' ('" + entry.nativeId + "'): "
					+ objects(countObjects(entry.model)));
			for (MIRObject child : entry.model.getChildren()) {
				checkStopped();
				if (child.getElementType() == MIRElementType.DESIGN_PACKAGE) {
					info(READ, "Read the design package '" + child.getName() + "': " + objects(countObjects(child)));
				}
				logObjects(child);
			}
		}

		private void logObjects(MIRObject object) {
			checkStopped();
			debug(OBJECT, "Read " + MIRElementType.toString(object.getElementType()) + " '" + object.getName() + "'");
			for (MIRObject child : object.getChildren()) {
				logObjects(child);
			}
		}

		private void validate(MirRepository repository) throws Failure {
			if (validation == null || validation == ValidationLevelType.NONE) {
				return;
			}
			int problems = 0;
			for (MirRepository.Entry entry : repository.entries) {
				for (String problem : entry.model.getProblems()) {
					checkStopped();
					problems++;
					if (validation == ValidationLevelType.ADVANCED) {
						error(INVALID, "Model '" + entry.model.getName() + "': " + problem);
					} else {
						warning(PROBLEM, "Model '" + entry.model.getName() + "': " + problem);
					}
				}
			}
			if (problems > 0 && validation == ValidationLevelType.ADVANCED) {
				throw new Failure("The validation (" + validation + ") found " + problems + " problem(s)");
			}
			info(VALIDATED, "Validation (" + validation + "): " + problems + " problem(s)");
		}

		/**
		 * The objects the subset keeps: the design packages it names (nested through their packages), the
		 * classifiers and diagrams it lists by name in them with all they hold, and the models.
		 */
		private Predicate<MIRObject> keptBySubset(MirRepository repository) {
			Set<MIRObject> kept = Collections.newSetFromMap(new IdentityHashMap<MIRObject, Boolean>());
			int total = 0;
			for (MirRepository.Entry entry : repository.entries) {
				kept.add(entry.model);
				total += countObjects(entry.model);
				keepPackages(entry.model, subset.getMIRDesignPackage(), kept);
			}
			info(READ, "The subset keeps " + (kept.size() - repository.entries.size()) + " of " + objects(total));
			return kept::contains;
		}

		private void keepPackages(MIRObject parent, MIRDesignPackageType[] packages, Set<MIRObject> kept) {
			if (packages == null) {
				return;
			}
			for (MIRDesignPackageType chosen : packages) {
				boolean found = false;
				for (MIRObject child : parent.getChildren()) {
					if (child.getElementType() == MIRElementType.DESIGN_PACKAGE && child.getName().equals(chosen.getName())) {
						found = true;
						kept.add(child);
						if (chosen instanceof RunMimbExtendedRequestSubsetMIRDesignPackage) {
							RunMimbExtendedRequestSubsetMIRDesignPackage node = (RunMimbExtendedRequestSubsetMIRDesignPackage) chosen;
							keepPackages(child, node.getMIRDesignPackage(), kept);
							keepNamed(child, node.getMIRClass(), MIRElementType.CLASS, kept);
							keepNamed(child, node.getMIRSQLViewEntity(), MIRElementType.SQL_VIEW_ENTITY, kept);
							keepNamed(child, node.getMIRDimension(), MIRElementType.DIMENSION, kept);
							keepNamed(child, node.getMIRCube(), MIRElementType.CUBE, kept);
							keepNamed(child, node.getMIRDiagram(), MIRElementType.DIAGRAM, kept);
						}
					}
				}
				if (!found) {
					warning(PROBLEM, "The subset names the design package '" + chosen.getName() + "' in '" + parent.getName()
							+ "', which does not hold it");
				}
			}
		}

		private void keepNamed(MIRObject pkg, MIRObjectType[] chosen, short type, Set<MIRObject> kept) {
			if (chosen == null) {
				return;
			}
			for (MIRObjectType object : chosen) {
				for (MIRObject child : pkg.getChildren()) {
					if (child.getElementType() == type && child.getName().equals(object.getName())) {
						keepAll(child, kept);
					}
				}
			}
		}

		private static void keepAll(MIRObject object, Set<MIRObject> kept) {
			kept.add(object);
			for (MIRObject child : object.getChildren()) {
				keepAll(child, kept);
			}
		}
	}

	private static boolean notDiagram(MIRObject object) {
		return object.getElementType() != MIRElementType.DIAGRAM;
	}

	/**
	 * A repository browse: scans the folder the bridge names and writes its folder structure (without
	 * model files) into the browse file.
	 */
	static final class BrowseRun extends AgentRun {
		private final BrowseType browse;

		BrowseRun(AgentProcess process, BrowseType browse) {
			super(process, browse.getLogLevel());
			this.browse = browse;
		}

		@Override
		void execute() throws Failure {
			BridgeSpecificationLiteral specification = specification(browse.getBridgeIdentifier(),
					browse.getDirection() == DirectionType.EXPORT);
			info(STARTED, "Starting the repository browse with " + specification.getBridge_Id());
			if (!specification.isBridge_IsRepositoryBrowsable()) {
				throw new Failure("The bridge '" + specification.getBridge_Id() + "' cannot browse a repository");
			}
			if (browse.getFile() == null || browse.getFile().isEmpty()) {
				throw new Failure("The browse request names no file to write the repository to");
			}
			Values values = new Values(specification, browse.getBridgeParameter());
			File dir = new File(values.required("Directory"));
			MirRepository repository = MirRepository.scanFolder(dir, values.bool("IncludeSubfolders", true), this);
			checkStopped();
			File file = new File(browse.getFile());
			info(WRITING, "Writing the repository structure to '" + file + "'");
			try {
				MIRFile.write(repository.structure(null), file, object -> true, "UTF-8");
			} catch (MIRException e) {
				throw new Failure(e.getMessage());
			}
			info(COMPLETED, "Browse completed: " + repository.entries.size() + " models");
		}
	}

	/**
	 * A connection test: checks each file and folder the bridge's parameters name.
	 */
	static final class TestRun extends AgentRun {
		private final TestType test;

		TestRun(AgentProcess process, TestType test) {
			super(process, test.getLogLevel());
			this.test = test;
		}

		@Override
		void execute() throws Failure {
			boolean export = test.getDirection() == DirectionType.EXPORT;
			BridgeSpecificationLiteral specification = specification(test.getBridgeIdentifier(), export);
			info(STARTED, "Testing the " + (export ? "export" : "import") + " bridge " + specification.getBridge_Id());
			Values values = new Values(specification, test.getBridgeParameter());
			int checks = 0;
			int failed = 0;
			for (BridgeSpecificationLiteral.Parameter parameter : specification.getParameters()) {
				if (parameter.getType() != TypeType.FILE && parameter.getType() != TypeType.DIRECTORY) {
					continue;
				}
				checkStopped();
				checks++;
				String value = values.get(parameter.getId());
				boolean written = (parameter.getOpenMode() == OpenModeType.DEFAULT) ? export
						: parameter.getOpenMode() != OpenModeType.READ;
				try {
					if (value == null || value.isEmpty()) {
						throw new Failure("The parameter '" + parameter.getId() + "' has no value");
					}
					File file = new File(value);
					if (written) {
						checkWritable(file, parameter.getType() == TypeType.DIRECTORY);
					} else if (parameter.getType() == TypeType.FILE) {
						MIRModel model = readModel(file);
						info(CHECKED, "The file '" + file + "' was found and read: model '" + model.getName() + "', "
								+ objects(countObjects(model)));
					} else {
						MirRepository repository = MirRepository.scanFolder(file, values.bool("IncludeSubfolders", true),
								this);
						if (repository.entries.isEmpty()) {
							throw new Failure("The folder '" + file + "' was found but holds no model");
						}
						info(CHECKED, "The folder '" + file + "' was found: " + repository.entries.size() + " models");
					}
				} catch (Failure e) {
					failed++;
					error(CHECK_FAILED, e.getMessage());
				}
			}
			if (failed > 0) {
				throw new Failure("The test failed: " + failed + " of " + checks + " checks failed");
			}
			info(COMPLETED, "The test passed: " + checks + " checks");
		}

		private void checkWritable(File file, boolean folder) throws Failure {
			String kind = folder ? "folder" : "file";
			if (file.exists()) {
				if (file.isDirectory() != folder || !file.canWrite()) {
					throw new Failure("'" + file + "' exists but is not a " + kind + " that can be written");
				}
				info(CHECKED, "The " + kind + " '" + file + "' exists and can be written");
				return;
			}
			File existing = file.getAbsoluteFile().getParentFile();
			while (folder && existing != null && !existing.exists()) {
				existing = existing.getParentFile();
			}
			if (existing == null || !existing.isDirectory() || !existing.canWrite()) {
				throw new Failure("The " + kind + " '" + file + "' does not exist and cannot be created");
			}
			info(CHECKED, "The " + kind + " '" + file + "' does not exist yet; it can be created in '" + existing + "'");
		}
	}
}
