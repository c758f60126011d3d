/* Part of the stand-in (stubs/) for the bridge web service: the one in-process agent that every client reaches. */
package MITI.sf.client.axis;

import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.server.services.log.LogEvent;
import MITI.server.services.log.LogException;
import MITI.sf.client.axis.gen.BridgeDisplayNameType;
import MITI.sf.client.axis.gen.BridgeListType;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.BridgeType;
import MITI.sf.client.axis.gen.CreateProcessRequest;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.FileBrowseType;
import MITI.sf.client.axis.gen.GetBridgeInformationRequest;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameterPossibleValue;
import MITI.sf.client.axis.gen.GetBridgeListResponse;
import MITI.sf.client.axis.gen.GetBridgeSpecsRequest;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponse;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridge;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeBridge;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeMethodology;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeTool;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeVendor;
import MITI.sf.client.axis.gen.GetConfigurationDirectoryRequest;
import MITI.sf.client.axis.gen.GetConfigurationDirectoryResponse;
import MITI.sf.client.axis.gen.GetDirectoryContentRequest;
import MITI.sf.client.axis.gen.GetDirectoryContentResponse;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.OEMLicenseToken;
import MITI.sf.client.axis.gen.RunMimbExtendedRequest;
import MITI.sf.client.axis.gen.RunMimbType;
import MITI.sf.client.axis.gen.StartBrowseRequest;
import MITI.sf.client.axis.gen.StartMimbExtendedRequest;
import MITI.sf.client.axis.gen.StartMimbRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.StartTestRequest;
import MITI.sf.client.axis.gen.StopMimbExecutionRequest;
import MITI.sf.client.axis.gen.StopMimbExecutionResponse;
import MITI.sf.client.axis.gen.StopStatusType;
import MITI.util.text.BridgeSpecificationLiteral;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.namespace.QName;

/**
 * The bridge agent, one per JVM: what every client's bridge port, file browsing port and
 * configuration port is. It answers the bridge catalogue (with the parameter values each user last
 * ran a bridge with), runs bridges, browses and tests in processes of its own, each with a worker
 * thread and a log, lists folders of this machine and names its configuration folder. Every call
 * that takes a licence token refuses a missing one or one without a caller id.
 */
public class MimbAgent {
	private static final MimbAgent AGENT = new MimbAgent();

	private final Map<String, AgentProcess> processes = new ConcurrentHashMap<String, AgentProcess>();
	private final AtomicInteger processIds = new AtomicInteger();
	private final AtomicLong eventIds = new AtomicLong();
	private final Map<String, Map<String, String>> lastValues = new ConcurrentHashMap<String, Map<String, String>>();

	private MimbAgent() {
	}

	/**
	 * The agent.
	 */
	public static MimbAgent get() {
		return AGENT;
	}

	// ---------------------------------------------------------------- bridge catalogue

	/**
	 * Every bridge of the catalogue, in both directions.
	 */
	public GetBridgeSpecsResponse getBridgeSpecs(GetBridgeSpecsRequest request, OEMLicenseToken token)
			throws RemoteException {
		checkToken(token);
		List<GetBridgeSpecsResponseModelBridge> bridges = new ArrayList<GetBridgeSpecsResponseModelBridge>();
		for (BridgeSpecificationLiteral b : MBLST.getBridgeSpecifications()) {
			bridges.add(new GetBridgeSpecsResponseModelBridge(
					new GetBridgeSpecsResponseModelBridgeBridge(b.getBridge_Id(), b.getBridge_DisplayName(),
							b.isBridge_IsEnabled(), b.isBridge_IsExport() ? DirectionType.EXPORT : DirectionType.IMPORT,
							b.isBridge_IsWindowsOnly(), b.isBridge_IsToolRequired(), b.isBridge_IsRepositoryBrowsable(),
							b.isBridge_IsRepositoryMultiModel(), b.getBridge_PartnershipLevel(),
							b.isBridge_IsIncrementallyHarvestable(), b.isBridge_IsDataProfile()),
					new GetBridgeSpecsResponseModelBridgeVendor(b.getVendor_Id(), b.getVendor_Name(), b.getVendor_Web()),
					new GetBridgeSpecsResponseModelBridgeTool(b.getTool_Name(), b.getTool_PreviousName(),
							b.getTool_Versions(), b.getTool_Web()),
					new GetBridgeSpecsResponseModelBridgeMethodology(b.getMethodology_Summary(),
							b.getMethodology_ToolCategory())));
		}
		return new GetBridgeSpecsResponse(bridges.toArray(new GetBridgeSpecsResponseModelBridge[bridges.size()]));
	}

	/**
	 * The bridges of the request's direction (only the enabled ones when it asks so).
	 */
	public GetBridgeListResponse getBridgeList(BridgeListType request, OEMLicenseToken token) throws RemoteException {
		checkToken(token);
		if (request == null || request.getDirection() == null) {
			throw fault("INVALID_REQUEST", "The bridge list request names no direction");
		}
		List<BridgeType> bridges = new ArrayList<BridgeType>();
		for (BridgeSpecificationLiteral b : MBLST.getBridgeSpecifications()) {
			if (b.isBridge_IsExport() == (request.getDirection() == DirectionType.EXPORT)
					&& (b.isBridge_IsEnabled() || !Boolean.TRUE.equals(request.getEnabledOnly()))) {
				bridges.add(new BridgeType(b.getBridge_Id(), new BridgeDisplayNameType(b.getBridge_DisplayName())));
			}
		}
		return new GetBridgeListResponse(bridges.toArray(new BridgeType[bridges.size()]));
	}

	/**
	 * The description and parameters of a bridge in the request's direction. Each parameter's
	 * historical value is the one the request's user last ran the bridge with, if any.
	 */
	public GetBridgeInformationResponse getBridgeInformation(GetBridgeInformationRequest request,
			OEMLicenseToken token) throws RemoteException {
		checkToken(token);
		if (request == null || request.getDirection() == null) {
			throw fault("INVALID_REQUEST", "The bridge information request names no direction");
		}
		boolean export = request.getDirection() == DirectionType.EXPORT;
		BridgeSpecificationLiteral b = MBLST.getBridgeSpecification(request.getBridgeIdentifier(), export);
		if (b == null) {
			throw fault("UNKNOWN_BRIDGE", "Unknown " + (export ? "export" : "import") + " bridge '"
					+ request.getBridgeIdentifier() + "'");
		}
		Map<String, String> last = lastValues.get(historyKey(request.getUserIdentity(), b.getBridge_Id(), export));
		List<GetBridgeInformationResponseBridgeParameter> parameters = new ArrayList<GetBridgeInformationResponseBridgeParameter>();
		for (BridgeSpecificationLiteral.Parameter p : b.getParameters()) {
			List<GetBridgeInformationResponseBridgeParameterPossibleValue> possible = new ArrayList<GetBridgeInformationResponseBridgeParameterPossibleValue>();
			for (String value : p.getPossibleValues()) {
				possible.add(new GetBridgeInformationResponseBridgeParameterPossibleValue(value, value));
			}
			String lastValue = (last == null) ? null : last.get(p.getId());
			BridgeParameterValue[] historical = (lastValue == null) ? new BridgeParameterValue[0]
					: new BridgeParameterValue[] { new BridgeParameterValue(lastValue) };
			parameters.add(new GetBridgeInformationResponseBridgeParameter(p.getId(), p.getDisplayName(),
					p.getDescription(), p.getType(), p.isMandatory(), new BridgeParameterValue(p.getDefaultValue()),
					historical,
					possible.toArray(new GetBridgeInformationResponseBridgeParameterPossibleValue[possible.size()]),
					p.getFileExtensions(), p.getOpenMode(), true));
		}
		return new GetBridgeInformationResponse(b.getBridge_Description(),
				parameters.toArray(new GetBridgeInformationResponseBridgeParameter[parameters.size()]));
	}

	// ---------------------------------------------------------------- processes

	/**
	 * A new process that runs nothing yet (status 0).
	 */
	public StartMimbResponse createProcess(CreateProcessRequest request, OEMLicenseToken token)
			throws RemoteException {
		checkToken(token);
		return new StartMimbResponse(newProcess().getId());
	}

	/**
	 * Starts a bridge run in the process the request names (a new one when it names none that
	 * exists) and answers its id at once.
	 */
	public StartMimbResponse startMimb(StartMimbRequest request, OEMLicenseToken token) throws RemoteException {
		checkToken(token);
		if (request == null || request.getRunMimb() == null) {
			throw fault("INVALID_REQUEST", "The run request is missing");
		}
		RunMimbType run = request.getRunMimb();
		remember(run.getUserIdentity(), run.get_import(), false);
		remember(run.getUserIdentity(), run.getExport(), true);
		AgentProcess process = processFor(request.getMimbProcessId());
		start(process, new AgentRun.MimbRun(process, run.getLogLevel(), run.get_import(), run.getExport(),
				run.getValidationLevel(), false, null));
		return new StartMimbResponse(process.getId());
	}

	/**
	 * Starts a subset run like startMimb: only the subset the request names is written.
	 */
	public StartMimbResponse startMimbExtended(StartMimbExtendedRequest request, OEMLicenseToken token)
			throws RemoteException {
		checkToken(token);
		if (request == null || request.getRunMimbExtended() == null) {
			throw fault("INVALID_REQUEST", "The subset run request is missing");
		}
		RunMimbExtendedRequest run = request.getRunMimbExtended();
		remember(run.getUserIdentity(), run.get_import(), false);
		remember(run.getUserIdentity(), run.getExport(), true);
		AgentProcess process = processFor(request.getMimbProcessId());
		start(process, new AgentRun.MimbRun(process, 0, run.get_import(), run.getExport(), run.getValidationLevel(),
				true, run.getSubset()));
		return new StartMimbResponse(process.getId());
	}

	/**
	 * Starts a repository browse in a new process.
	 */
	public StartMimbResponse startBrowse(StartBrowseRequest request, OEMLicenseToken token) throws RemoteException {
		checkToken(token);
		if (request == null || request.getBrowse() == null) {
			throw fault("INVALID_REQUEST", "The browse request is missing");
		}
		AgentProcess process = newProcess();
		start(process, new AgentRun.BrowseRun(process, request.getBrowse()));
		return new StartMimbResponse(process.getId());
	}

	/**
	 * Starts a test of a bridge's files and folders in a new process.
	 */
	public StartMimbResponse startTest(StartTestRequest request, OEMLicenseToken token) throws RemoteException {
		checkToken(token);
		if (request == null || request.getTest() == null) {
			throw fault("INVALID_REQUEST", "The test request is missing");
		}
		AgentProcess process = newProcess();
		start(process, new AgentRun.TestRun(process, request.getTest()));
		return new StartMimbResponse(process.getId());
	}

	/**
	 * Stops a running process: status 2, an ERROR event, its worker interrupted.
	 *
	 * @throws MimbAgentFault NOT_RUNNING when the process is unknown or does not run
	 */
	public StopMimbExecutionResponse stopMimbExecution(StopMimbExecutionRequest request) throws RemoteException {
		String processId = (request == null) ? null : request.getMimbProcessId();
		AgentProcess process = (processId == null) ? null : processes.get(processId);
		if (process == null || !process.stop(AgentRun.FAILED, "Execution stopped by the user")) {
			throw fault("NOT_RUNNING", "The process '" + processId + "' is not running");
		}
		return new StopMimbExecutionResponse(new StopStatusType("STOPPED"));
	}

	private AgentProcess newProcess() {
		AgentProcess process = new AgentProcess("P" + processIds.incrementAndGet(), eventIds);
		processes.put(process.getId(), process);
		return process;
	}

	private AgentProcess processFor(String processId) {
		AgentProcess process = (processId == null) ? null : processes.get(processId);
		return (process == null) ? newProcess() : process;
	}

	private static void start(AgentProcess process, AgentRun run) {
		process.start(run, run);
	}

	/**
	 * Remembers the parameter values of a bridge run whose log is not disabled, for the user.
	 */
	private void remember(String userIdentity, BridgeRunConfigurationType bridge, boolean export) {
		if (bridge == null || bridge.isDisableLog() || bridge.getBridgeIdentifier() == null) {
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		if (bridge.getBridgeParameter() != null) {
			for (BridgeParameterType parameter : bridge.getBridgeParameter()) {
				if (parameter.getBridgeParameterIdentifier() != null && parameter.get_value() != null) {
					values.put(parameter.getBridgeParameterIdentifier(), parameter.get_value());
				}
			}
		}
		lastValues.put(historyKey(userIdentity, bridge.getBridgeIdentifier(), export), values);
	}

	private static String historyKey(String userIdentity, String bridgeId, boolean export) {
		return userIdentity + "\n" + bridgeId + "\n" + (export ? "EXPORT" : "IMPORT");
	}

	// ---------------------------------------------------------------- logs (read by the log service)

	public short getProcessStatus(String processId) throws LogException {
		return process(processId).getStatus();
	}

	/**
	 * A copy of the process's events, oldest first.
	 */
	public List<LogEvent> getProcessEvents(String processId) throws LogException {
		return process(processId).getEvents();
	}

	/**
	 * Appends copies of one process's events, with new ids, to another's log.
	 */
	public void copyProcessEvents(String fromProcessId, String toProcessId) throws LogException {
		AgentProcess to = process(toProcessId);
		to.appendCopies(process(fromProcessId).getEvents());
	}

	/**
	 * Forgets the process; a run still going on in it writes nothing more.
	 */
	public void purgeProcess(String processId) throws LogException {
		AgentProcess process = process(processId);
		processes.remove(processId);
		process.end();
	}

	private AgentProcess process(String processId) throws LogException {
		AgentProcess process = (processId == null) ? null : processes.get(processId);
		if (process == null) {
			throw new LogException("Unknown process '" + processId + "'");
		}
		return process;
	}

	// ---------------------------------------------------------------- files and configuration

	/**
	 * The entries of a folder of this machine (user.home for a null folder), folders first, then by
	 * name.
	 *
	 * @throws MimbAgentFault NOT_A_DIRECTORY when the path is not an existing folder
	 */
	public GetDirectoryContentResponse getDirectoryContent(GetDirectoryContentRequest request)
			throws RemoteException {
		String path = (request == null || request.getDirectory() == null) ? System.getProperty("user.home")
				: request.getDirectory();
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (!dir.isDirectory() || files == null) {
			throw fault("NOT_A_DIRECTORY", "'" + path + "' is not a folder that can be listed");
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				int byName = a.getName().compareToIgnoreCase(b.getName());
				return (byName != 0) ? byName : a.getName().compareTo(b.getName());
			}
		});
		FileBrowseType[] items = new FileBrowseType[files.length];
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			Calendar lastModified = Calendar.getInstance();
			lastModified.setTimeInMillis(file.lastModified());
			items[i] = new FileBrowseType(file.getName(), file.getAbsolutePath(), lastModified, file.length(),
					file.isDirectory(), file.isHidden(), file.canRead(), file.canWrite());
		}
		return new GetDirectoryContentResponse(items);
	}

	/**
	 * The agent's configuration folder: the system property "miti.conf.dir", "conf" by default.
	 */
	public GetConfigurationDirectoryResponse getConfigurationDirectory(GetConfigurationDirectoryRequest request)
			throws RemoteException {
		return new GetConfigurationDirectoryResponse(
				new File(System.getProperty("miti.conf.dir", "conf")).getAbsolutePath());
	}

	private static void checkToken(OEMLicenseToken token) throws MimbAgentFault {
		if (token == null || token.getCallerId() == null || token.getCallerId().isEmpty()) {
			throw fault("ERROR_LICENSE", "The call carries no licence token with a caller id");
		}
	}

	private static MimbAgentFault fault(String code, String message) {
		return new MimbAgentFault(new QName(code), message);
	}
}
