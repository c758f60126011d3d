/*
 * Starts a remote bridge run that reads the intermediate XML model kept in the session and writes
 * it through a chosen export bridge, then finishes that run. The constructor creates an
 * export-direction driver that the other methods share. executeExportOperation reads the export
 * parameter list cached by cacheBridgeParameters and fills it from request values. It builds the
 * import side as a single File or Directory parameter, may pre-process both lists, and starts the
 * run. It then saves the lists in the session. doneExecutingExport must follow: it post-processes
 * whatever lists the session still holds, records downloaded files for download scenarios, and
 * deletes the uploaded-files folder.
 */
package MITI.web.mimb;

import MITI.messages.MIMB.MIMBWEB;
import MITI.messages.WebCommon.WBCMN;
import MITI.server.services.log.LogEvent;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.RunMimbType;
import MITI.sf.client.axis.gen.StartMimbRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.TypeType;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.web.common.DownloadFileStuff;
import MITI.web.common.RemoteMIMBHelper;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.common.models.BridgeFileParameterInfo;
import MITI.web.common.models.BridgeParameterInfo;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

public class MIMBServiceExportFacade extends MIMBServiceFacade
{
	/**
	 * Sets the inherited direction and then connects the driver, so a facade exists only once its
	 * driver is built.
	 */
	public MIMBServiceExportFacade(String mimbPath) throws CommandFaultException 
	{
		super.direction = "EXPORT";
		init(mimbPath);
	}

	/**
	 * Maps driver failures to CommandFaultException: an error response passes on its error code,
	 * an agent fault passes on its message, and remote or URL failures become one generic
	 * client-creation message without the cause.
	 */
	private void init(String currentMimbPath) throws CommandFaultException 
	{
		this.currentMimbPath = currentMimbPath;
		try 
		{
			mimbDriver = new MIMBDriver(DirectionType.EXPORT, currentMimbPath);
		}
		catch (MimbErrorResponse e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE.getMessage(e.getErrorCode()),e);
		}
		catch (MimbAgentFault e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED.getMessage(e.getErrorMessage()),e);
		} catch (RemoteException e) {
			throw new CommandFaultException(MIMBWEB.ERR_CANNOT_CREATE_MIMBCLIENT.getMessage());
		} catch (MalformedURLException e) {
			throw new CommandFaultException(MIMBWEB.ERR_CANNOT_CREATE_MIMBCLIENT.getMessage());
		}
	}

	/**
	 * Requires the session to hold an import bridge and cached export bridge parameters;
	 * parameterValues is keyed by bridge parameter identifier, and only the first value of each
	 * array is used.
	 */
	public void executeExportOperation(String exportBridgeName, Map<String, String[]> parameterValues, boolean preProcess, boolean downloadScenario, boolean skipExportOptions, String tempExtension, MIMBSession session, boolean verboseLog) throws CommandFaultException 
	{
		// The subset file is preferred over the full temporary file; with neither present the run
		// cannot start.
		File subsetXmiFile = session.getSubsetXmiFile();
		
		if(subsetXmiFile == null)
		{
			subsetXmiFile =  session.getTmpXmiFile(); 
		}
		if(subsetXmiFile == null)
		{
			throw new CommandFaultException("Cannot find the imported XML file.");
		}
		
		ArrayList<BridgeParameterInfo> importFileParams = new ArrayList<BridgeParameterInfo>();
		
		// A multi-model import gives a folder, so the intermediate step reads it as a Directory
		// parameter; otherwise it reads a single File.
		if(!session.getImportBridge().isMultiModel())
		{
			importFileParams.add(new BridgeFileParameterInfo("File", "File", subsetXmiFile.getAbsolutePath(), false, true));
		}
		else
		{
			importFileParams.add(new BridgeFileParameterInfo("Directory", "Directory", subsetXmiFile.getAbsolutePath(), false, true, "directory"));
		}
		
		ArrayList<BridgeParameterInfo> exportParams = new ArrayList<BridgeParameterInfo>();
		GetBridgeInformationResponseBridgeParameter[] exportBridgeParameters = session.getMimbCache().getExportBridgeParameters();
		
		// Each cached export parameter becomes one entry in exportParams, in cache order; file and
		// directory types get read and write flags.
		for (int i = 0; i < exportBridgeParameters.length; i++) 
		{
			GetBridgeInformationResponseBridgeParameter parameter = exportBridgeParameters[i];
			BridgeParameterInfo paramInfo = null;
			if (TypeType.FILE.equals(parameter.getType())
					|| TypeType.DIRECTORY.equals(parameter.getType())) 
			{
				BridgeFileParameterInfo info = new BridgeFileParameterInfo();
				// Open mode sets the flags: DEFAULT gives write only, WRITE gives write, READ
				// gives read, READWRITE gives both.
				boolean write = true;
				if (!OpenModeType.DEFAULT.equals(parameter.getOpenMode())) {
					write = OpenModeType.WRITE.equals(parameter.getOpenMode())
							|| OpenModeType.READWRITE.equals(parameter.getOpenMode());
				}
				boolean read = false;
				if (!OpenModeType.DEFAULT.equals(parameter.getOpenMode())) {
					read = OpenModeType.READ.equals(parameter.getOpenMode())
							|| OpenModeType.READWRITE.equals(parameter.getOpenMode());
				}
				info.isForReading = read;
				info.isForWriting = write;
				paramInfo = info;
			} else {
				paramInfo = new BridgeParameterInfo();
			}
			paramInfo.paramId = parameter.getBridgeParameterIdentifier();
			paramInfo.type = getBridgeParamInfoType(parameter.getType());
			// Fails the whole request on the first cached parameter missing from the map, while
			// extra keys in the map are ignored.
			String[] values = parameterValues.get(paramInfo.paramId);
			if (values == null) {
				throw new CommandFaultException("Parameter not recognized!");
			}
			// The literal text "null" marks an unset file or directory; originalValue keeps it
			// even when value is replaced by a temporary name below.
			paramInfo.value = paramInfo.originalValue = values[0];
			if ((TypeType.FILE.equals(parameter.getType())
					|| TypeType.DIRECTORY.equals(parameter.getType()))
					&& paramInfo.getValue().equals("null")) {
				// A given extension wins for both files and directories, e.g. "xml" gives
				// "temp.xml".
				if (tempExtension != null) {
					paramInfo.value = "temp."+tempExtension;
				} else if (TypeType.DIRECTORY.equals(parameter.getType())) 
				{
					// Each unset directory gets a fresh folder of java.io.tmpdir, so that runs of
					// other sessions keep their files: createTempFile reserves a unique name, the
					// plain file is deleted below and the folder is made under its name.
					File tmpFile;
					try {
						tmpFile = File.createTempFile("export", "_");
					} catch (IOException e) {
						throw new CommandFaultException(e);
					}
					// If the reserved name is already a folder, only its direct children are
					// removed before mkdir.
					if(tmpFile.exists())
					{
						if(tmpFile.isFile())
						{
							tmpFile.delete();
						}
						else
						{
							File[] children = tmpFile.listFiles();
							for (File child : children) {
								child.delete();
							}
						}
					}
					
					tmpFile.mkdir();
					paramInfo.value = tmpFile.getAbsolutePath();
				} 
				else 
				{
					// Without an extension list the value stays "null" and only a console message
					// is printed; with {"xml","xmi"} the value becomes "temp.xml".
					if(parameter.getFileExtension() == null)
					{
						System.out.println("There are no extensions for this file! - "
								+ paramInfo.paramId);
					}
					else
					{
						paramInfo.value = "temp."
								+ parameter.getFileExtension()[0];
					}
				}
			}
			exportParams.add(paramInfo);
		}
		// Either flag triggers pre-processing. Export parameters are skipped when
		// skipExportOptions is set, but the import parameter is always pre-processed. The same
		// list objects are saved in the session after the start.
		if (preProcess || downloadScenario) {
			try {
				if (!skipExportOptions) {
					RemoteMIMBHelper.preProcessFileOptions(mimbDriver,
							exportParams);
				}
				RemoteMIMBHelper.preProcessFileOptions(mimbDriver,
						importFileParams);
			} catch (MimbErrorResponse e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getMessage()),e);
			} catch (MimbAgentFault e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getErrorMessage()),e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getMessage()),e);
			}
		}

		// The import side uses the intermediate-format bridge that matches the File or Directory
		// parameter built above, and the export side uses the requested bridge name.
		RunMimbType runRequest = new RunMimbType();
		runRequest.setUserIdentity(session.getUserIdentity());
		
		
		BridgeRunConfigurationType importConfig = new BridgeRunConfigurationType();
		BridgeRunConfigurationType exportConfig = new BridgeRunConfigurationType();
		
		if(!session.getImportBridge().isMultiModel())
		{
			initBridgeConfig(importConfig, "MetaIntegrationXml","MIMB Intermediate Step", true, importFileParams);
		}
		else
		{
			initBridgeConfig(importConfig, "MetaIntegrationMultiModelXml","MIMB Intermediate Step", true, importFileParams);
		}
		runRequest.set_import(importConfig);
		initBridgeConfig(exportConfig,exportBridgeName, null,false,exportParams);
		runRequest.setExport(exportConfig);
		
		runRequest.setValidationLevel(ValidationLevelType.NONE);
		
		// The debug level is set only for verbose runs.
		if(verboseLog) {
			// The debug level is set only for verbose runs; otherwise the request keeps its default.
			runRequest.setLogLevel(LogEvent.DEBUG);
		}
		
		StartMimbResponse startResponse;
		try 
		{
			// The process id is looked up per driver URL and may be null on a first run.
			startResponse = mimbDriver.getMimb().startMimb(new StartMimbRequest(runRequest, session.getProcessId(mimbDriver.getMimbUrl())),getMimbToken());
		} 
		catch (UnknownHostException e) 
		{
			throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimbDriver.getMimbUrl()));
		}
		catch (ConnectException e) 
		{
			throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimbDriver.getMimbUrl()));
		}
		catch(AccessException e)
		{
			throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimbDriver.getMimbUrl()));
		}
		catch (MimbErrorResponse e) 
		{
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE.getMessage(e.getErrorCode()),e);
		}
		catch (MimbAgentFault e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED.getMessage(e.getErrorMessage()),e);
		}
		catch (RemoteException e) 
		{
			throw new CommandFaultException(e);
		}
		
		// The saved lists drive doneExecutingExport. A null export list means export
		// post-processing is skipped, which happens when export options are skipped or when
		// neither flag is set.
		if (preProcess || downloadScenario) 
		{
			session.setDownloadScenario(downloadScenario);
			session.setExportBridgeOptions(!skipExportOptions ? exportParams: null);
			session.setImportXmiOptions(importFileParams);
		} 
		else 
		{
			session.setExportBridgeOptions(null);
			session.setImportXmiOptions(null);
		}
		
		// Only the first process id for a URL is stored, so later runs against the same URL reuse
		// it.
		if(session.getProcessId(mimbDriver.getMimbUrl()) == null)
		{
			session.setProcessId(mimbDriver.getMimbUrl(), startResponse.getMimbProcessId());
		}
	}
	
	/**
	 * Fills the cache that executeExportOperation reads through getExportBridgeParameters.
	 */
	@Override
	protected void cacheBridgeParameters(MIMBSession session, GetBridgeInformationResponseBridgeParameter[] parameters) 
	{
		session.getMimbCache().storeExportBridgeParameters(parameters);
	}

	/**
	 * Post-processes the import list first without an output folder, then the export list into
	 * outputDir. A failure in one step skips every later step.
	 */
	public void doneExecutingExport(MIMBSession session,String outputDir) throws CommandFaultException 
	{
		// Outside download scenarios, earlier download results are cleared first, so they never
		// leak into this run.
		if (!session.isDownloadScenario()) {
			session.setDownloadedFiles(null);
		}
		if (session.getImportXmiOptions() != null) {
			try {
				RemoteMIMBHelper.postProcessFileOptions(mimbDriver,
						session.getImportXmiOptions(), null, false);
			} catch (MimbErrorResponse e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()),e);
			} catch (MimbAgentFault e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getErrorMessage()),e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()),e);
			} finally {
				// Cleared even on failure, so a repeated call does not post-process the same list
				// twice.
				session.setImportXmiOptions(null);
			}
		}
		if (session.getExportBridgeOptions() != null) {
			try {
				DownloadFileStuff file = RemoteMIMBHelper.postProcessFileOptions(
						mimbDriver, session.getExportBridgeOptions(),
						outputDir, true);
				// The result of export post-processing is kept only for download scenarios.
				if (session.isDownloadScenario()) {
					session.setDownloadedFiles(file);
				}
			} catch (MimbErrorResponse e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()),e);
			} catch (MimbAgentFault e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getErrorMessage()),e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()),e);
			} finally {
				session.setExportBridgeOptions(null);
			}
		}
		// The uploaded-files folder is deleted last; an I/O failure here is reported as a
		// post-processing error.
		if(session.getUploadedFilesDir() != null)
		{
			try {
				session.deleteFile(session.getUploadedFilesDir());
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()),e);
			}
			
		}
	}
}
