package MITI.web.mimb;

import MITI.messages.MIMB.MIMBWEB;
import MITI.messages.WebCommon.WBCMN;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;
import MITI.server.services.log.LogEvent;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.MIRClass;
import MITI.sf.client.axis.gen.MIRCubeType;
import MITI.sf.client.axis.gen.MIRDesignPackageType;
import MITI.sf.client.axis.gen.MIRDiagramType;
import MITI.sf.client.axis.gen.MIRDimensionType;
import MITI.sf.client.axis.gen.MIRObjectType;
import MITI.sf.client.axis.gen.MIRSQLViewEntityType;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.RunMimbExtendedRequest;
import MITI.sf.client.axis.gen.RunMimbExtendedRequestSubset;
import MITI.sf.client.axis.gen.RunMimbExtendedRequestSubsetMIRDesignPackage;
import MITI.sf.client.axis.gen.RunMimbType;
import MITI.sf.client.axis.gen.StartMimbExtendedRequest;
import MITI.sf.client.axis.gen.StartMimbRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.web.common.RemoteMIMBHelper;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.common.models.BridgeFileParameterInfo;
import MITI.web.common.models.BridgeParameterInfo;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MIMBServiceImportFacade extends MIMBServiceFacade{

	
	public MIMBServiceImportFacade(String mimbPath) throws CommandFaultException{
		direction="IMPORT";
		init(mimbPath);
	}
	
	private void init(String mimbPath) throws CommandFaultException{
		currentMimbPath=mimbPath;
		try{	
			mimbDriver=new MIMBDriver(DirectionType.IMPORT,mimbPath);
		} catch (MimbErrorResponse e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE.getMessage(e.getErrorCode()),e);
		} catch (MimbAgentFault e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED.getMessage(e.getErrorMessage()),e);
		} catch (RemoteException | MalformedURLException e) {
			throw new CommandFaultException(MIMBWEB.ERR_CANNOT_CREATE_MIMBCLIENT.getMessage());
		}
	}
	
	/**
	 * This method will send a import file to MIMB for processing. It will import the file and create the intermediate xmi file
	 * that the tree will be build off of
	 * @param importBridge
	 * @param bridgeArguments
	 * @param preprocess
	 * @param useImportBridgeArguments
	 * @param errorLevel
	 * @param mimbSession
	 * @param enableDebugLog
	 * @throws CommandFaultException
	 * @throws IOException 
	 */
	public void executeImportOperation(String importBridge, Map<String, String[]> bridgeArguments,   boolean preprocess, boolean useImportBridgeArguments,
			String errorLevel, MIMBSession mimbSession, boolean enableDebugLog) throws CommandFaultException, IOException {
		//Create the directory to put the files in 
		File outputXmiFile=null;
		File tmpDir=null;
		try {
			 // createTempFile, then delete, then mkdir reserves a unique name and reuses it for a
			 // directory. If mkdir fails, the method stops with IOException.
			 tmpDir= File.createTempFile("tmp", "_", new File(
					Helper.getTempDirPath()));
			tmpDir.delete();
			if (!tmpDir.mkdir()){
				throw new IOException();
			}
		} catch (IOException e) {
			throw new IOException();
		}
		ArrayList<BridgeParameterInfo> fileOptions = new ArrayList<BridgeParameterInfo>();
		// Single-model bridges write one XML file into tmpDir. Multi-model bridges are given the
		// directory itself, and that directory is also what the session keeps as the "XMI file".
		if (!mimbSession.getImportBridge().isMultiModel()){
			try {
				outputXmiFile = File.createTempFile("mimb", ".xml", tmpDir);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException("Unable to create the temporary XML file to import to");
			}
			//add the outputXMI file to intermediateFiles
			fileOptions.add(new BridgeFileParameterInfo("File", "File", outputXmiFile.getAbsolutePath(), true, false));
		}else{
			// multi-model imports write into the directory itself
			outputXmiFile = tmpDir;
			fileOptions.add(new BridgeFileParameterInfo("Directory", "Directory", tmpDir.getAbsolutePath(), true, false,"directory"));
		}
		
		// These are filled by cacheBridgeParameters. A null here means the bridge information was
		// not fetched for this session.
		GetBridgeInformationResponseBridgeParameter[] importParams = mimbSession.getMimbCache().getImportBridgeParameters();
		if (importParams == null) {
			throw new NullPointerException("Parameters missing for bridge: " + importBridge);
		}
		//parse out the bridge options from the map of users selected options
		ArrayList<BridgeParameterInfo> importBridgeOptions = prepareImportOptions(importParams,bridgeArguments);
		
		//if the import requires preprocessing send up to mimb to set up for the import
		if (preprocess) {
			try {
				// Preprocess the import bridge file options
				if (!useImportBridgeArguments) {
					RemoteMIMBHelper.preProcessFileOptions(mimbDriver,importBridgeOptions);
				}
				RemoteMIMBHelper.preProcessFileOptions(mimbDriver,fileOptions);
			} catch (MimbErrorResponse e) {
				throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE.getMessage(e.getErrorCode()),e);
			} catch (MimbAgentFault e) {
				throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED.getMessage(e.getErrorMessage()),e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getMessage()), e);
			} 
		}
		
		//create the request to send to the mimb agent
		RunMimbType request=new RunMimbType();
		request.setUserIdentity(mimbSession.getUserIdentity());
		BridgeRunConfigurationType importBridgeConfig = new BridgeRunConfigurationType();
		
		BridgeRunConfigurationType exportBridgeConfig=new BridgeRunConfigurationType();
		//build the import request
		initBridgeConfig(importBridgeConfig,importBridge,null,false,importBridgeOptions);
		request.set_import(importBridgeConfig);
		
		//build the intermeidate request
		if (!mimbSession.getImportBridge().isMultiModel()){
			initBridgeConfig(exportBridgeConfig,"MetaIntegrationXml","MIMB Intermediate Step",true,fileOptions);
		}else{
			initBridgeConfig(exportBridgeConfig,"MetaIntegrationMultiModelXml","MIMB Intermediate Step",true,fileOptions);
		}
		request.setExport(exportBridgeConfig);
		// Set the validation level
		request.setValidationLevel(ValidationLevelType.fromString(errorLevel.toUpperCase()));
		if (enableDebugLog){
			request.setLogLevel(LogEvent.DEBUG);
		}
		StartMimbResponse response=null;
		try {
			StartMimbRequest startRequest = new StartMimbRequest(request, mimbSession.getProcessId(mimbDriver.getMimbUrl()));
			//send the stert mimb request to the mimb agent 
			response=mimbDriver.getMimb().startMimb(startRequest,getMimbToken());
		} catch (UnknownHostException e) {
			throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimbDriver.getMimbUrl()));
		} catch (ConnectException e) {
			throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimbDriver.getMimbUrl()));
		} catch (AccessException e) {
			throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimbDriver.getMimbUrl()));
		} catch (MimbErrorResponse e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE.getMessage(e.getErrorCode()), e);
		} catch (MimbAgentFault e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED.getMessage(e.getErrorMessage()), e);
		} catch (RemoteException e) {
			throw new CommandFaultException( e);
		}

		//set options to be deleted when the run is finished or cancelled
		if (preprocess) {
			// Session state is updated only after startMimb succeeds, so a failed start leaves the
			// earlier state in place. What is stored here decides what doneExecutingImport will
			// post-process.
			mimbSession.setImportBridgeOptions(useImportBridgeArguments ? null : importBridgeOptions);
			mimbSession.setExportXmiOptions(fileOptions);
		} else {
			mimbSession.setImportBridgeOptions(null);
			mimbSession.setExportXmiOptions(null);
		}
		 
		//save the generated xmi
		mimbSession.setTmpXmiFile(outputXmiFile);
		
		// Clears the subset left by an earlier run, because it came from the previous import.
		mimbSession.setSubsetXmiFile(null);
		//store the process id so the drop can send the same id
		if (mimbSession.getProcessId(mimbDriver.getMimbUrl())==null){
			mimbSession.setProcessId(mimbDriver.getMimbUrl(),response.getMimbProcessId());
		}
	}
	
	
	/**
	 * Import facades store parameters in the import slot that executeImportOperation reads back.
	 */
	@Override
	protected void  cacheBridgeParameters(MIMBSession session, GetBridgeInformationResponseBridgeParameter[] params){
		session.getMimbCache().storeImportBridgeParameters(params);
	}
	
	
	/**
	 * called after input complete is called on the mimb agent. This will post process the files for parsing
	 * 
	 * @param mimbSession
	 * @throws CommandFaultException
	 */
	public void doneExecutingImport(MIMBSession mimbSession)  throws CommandFaultException{
		// The steps run in order: import options, then intermediate XML options, then the upload
		// directory. A failure throws and skips the later steps.
		if (mimbSession.getImportBridgeOptions()!=null){
			try {
				// Post-processes the import bridge file options
				RemoteMIMBHelper.postProcessFileOptions(mimbDriver,mimbSession.getImportBridgeOptions(),null,false);
			} catch (MimbErrorResponse e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()), e);
			} catch (MimbAgentFault e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getErrorMessage()), e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()), e);
			}finally{
				// Cleared even when post-processing fails, so a repeated call does not process the
				// same options again.
				mimbSession.setImportBridgeOptions(null);
			}
		}

		if (mimbSession.getExportXmiOptions() != null) {
			try {
				// Post-processes the intermediate XML file options
				RemoteMIMBHelper.postProcessFileOptions(mimbDriver,mimbSession.getExportXmiOptions(),null,true);
			} catch (MimbErrorResponse e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()), e);
			} catch (MimbAgentFault e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getErrorMessage()), e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()), e);
			}finally{
				mimbSession.setExportXmiOptions(null);
			}
		}

		//delete the directory that any uploaded files were put into.
		if (mimbSession.getUploadedFilesDir()!=null){
			try {
				mimbSession.deleteFile(mimbSession.getUploadedFilesDir());
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_POSTPROCESSING_FILES.getMessage(e.getMessage()), e);
			}
		}
	}


	/**
	 * Runs a second pass that reads the stored intermediate XML and writes a subset limited to
	 * objectIds into a new temp file. It requires executeImportOperation to have set the session's
	 * tmp XMI file first.
	 */
	public void executeSubset(String [] objectIds, boolean preprocess, boolean useExportBridgeParams,MIMBSession mimbSession) throws CommandFaultException {
		File tmpXmiFile=mimbSession.getTmpXmiFile();
		if (tmpXmiFile==null){
			throw new CommandFaultException("Cannot find the imported XML file.");
		}
		String importedFileLocation=tmpXmiFile.getAbsolutePath();
		if (importedFileLocation==null){
			throw new CommandFaultException("Cannot find the imported XML file.");
		}

		File outputFile=null;
		try {
			// No directory is given here, so this file goes to the default temp location rather
			// than the import's tmpDir.
			outputFile = File.createTempFile("mimb", ".xml");
		} catch (IOException e) {
			throw new CommandFaultException("Unable to create the temporary XML file to import to");
		}
		ArrayList<BridgeParameterInfo> sourceFiles = new ArrayList<BridgeParameterInfo>();
		sourceFiles.add(new BridgeFileParameterInfo("File", "File", importedFileLocation, false, true));
		ArrayList<BridgeParameterInfo> exportFiles = new ArrayList<BridgeParameterInfo>();
		exportFiles.add(new BridgeFileParameterInfo("File", "File", outputFile.getAbsolutePath(), true, false));

		// Sends the intermediate XML as input for generating the subset
		// Option information is needed to properly format the XML to be parsed
		if (preprocess) {
			try {
				if (!useExportBridgeParams){
					RemoteMIMBHelper.preProcessFileOptions(mimbDriver,sourceFiles);
				}
				// Sets up the export file
				RemoteMIMBHelper.preProcessFileOptions(mimbDriver,exportFiles);
			} catch (MimbErrorResponse e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getMessage()), e);
			} catch (MimbAgentFault e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getErrorMessage()), e);
			} catch (IOException e) {
				ServerLogUtil.logCriticalError(e);
				throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES.getMessage(e.getMessage()), e);
			}
		}
		RunMimbExtendedRequest runMimbExtendedRequest=new RunMimbExtendedRequest();
		runMimbExtendedRequest.setUserIdentity(mimbSession.getUserIdentity());
		BridgeRunConfigurationType importBridgeConfig = new BridgeRunConfigurationType();
		BridgeRunConfigurationType exportBridgeConfig=new BridgeRunConfigurationType();

		initBridgeConfig(importBridgeConfig,"MetaIntegrationXml","MIMB Intermediate Step",true,sourceFiles);
		runMimbExtendedRequest.set_import(importBridgeConfig);
		initBridgeConfig(exportBridgeConfig,"MetaIntegrationXml","MIMB Intermediate Step",true,exportFiles);
		runMimbExtendedRequest.setExport(exportBridgeConfig);
		// The subset pass always uses ADVANCED validation, whatever level the import used.
		runMimbExtendedRequest.setValidationLevel(ValidationLevelType.ADVANCED);

		RunMimbExtendedRequestSubset runMimbExtendedRequestSubset=getSubsetRequest(objectIds,mimbSession);
		runMimbExtendedRequest.setSubset(runMimbExtendedRequestSubset);
		StartMimbResponse startMimbExtendedResponse=null;
		try {
			StartMimbExtendedRequest startMimbRequest = new StartMimbExtendedRequest(runMimbExtendedRequest,mimbSession.getProcessId(mimbDriver.getMimbUrl()));
			startMimbExtendedResponse=mimbDriver.getMimb().startMimbExtended(startMimbRequest,getMimbToken());

		} catch (UnknownHostException e) {
			throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimbDriver.getMimbUrl()));
		} catch (ConnectException e) {
			throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimbDriver.getMimbUrl()));
		} catch (AccessException e) {
			throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimbDriver.getMimbUrl()));
		} catch (MimbErrorResponse e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE.getMessage(e.getErrorCode()),e);
		} catch (MimbAgentFault e) {
			throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED.getMessage(e.getErrorMessage()),e);
		} catch (RemoteException e) {
			throw new CommandFaultException( e);
		}
		// Save the options so they get cleaned up when the import is cleaned up
		if (preprocess) {
			// This replaces the options saved by the import. Only the ones set here are
			// post-processed later.
			mimbSession.setImportBridgeOptions(useExportBridgeParams ? null : sourceFiles);
			mimbSession.setExportXmiOptions(exportFiles);
		} else {
			mimbSession.setImportBridgeOptions(null);
			mimbSession.setExportXmiOptions(null);
		}
		mimbSession.setSubsetXmiFile(outputFile);
		// As in the import, only the first process id for this agent URL is kept.
		if (mimbSession.getProcessId(mimbDriver.getMimbUrl())==null){
			mimbSession.setProcessId(mimbDriver.getMimbUrl(),startMimbExtendedResponse.getMimbProcessId());
		}
	}
	
	/**
	 * Collects the top-level design packages for the chosen objects. A single lookup map is shared
	 * across all ids so their common ancestors are built once. An empty objectIds gives an empty
	 * package array.
	 */
	private RunMimbExtendedRequestSubset getSubsetRequest(String [] objectIds, MIMBSession mimbSession) throws CommandFaultException{
		RunMimbExtendedRequestSubset requestSubset=new RunMimbExtendedRequestSubset();
		ArrayList<RunMimbExtendedRequestSubsetMIRDesignPackage> designPackages = new ArrayList<RunMimbExtendedRequestSubsetMIRDesignPackage>(1);
		HashMap<MIRObject, MIRObjectType> objectTypeLookup = new HashMap<MIRObject, MIRObjectType>();
		for (String objectId : objectIds) {
			MIRObject object = mimbSession.getObjectById(objectId);
			buildObjectTree(object, objectTypeLookup, designPackages);
		}
		requestSubset.setMIRDesignPackage(designPackages.toArray(new RunMimbExtendedRequestSubsetMIRDesignPackage[designPackages.size()]));
		return requestSubset;
	}
	/**
	 * Maps design packages, classes, SQL view entities, dimensions, cubes and diagrams to request
	 * node types and copies the name. Any other type gives null.
	 */
	private MIRObjectType buildObject(MIRObject object) {
		MIRObjectType objectType=null;
		switch(object.getElementType()) {
        case MIRElementType.DESIGN_PACKAGE:
        	objectType = new RunMimbExtendedRequestSubsetMIRDesignPackage(new MIRDesignPackageType[0], new MIRClass[0], new MIRSQLViewEntityType[0], new MIRDimensionType[0], new MIRCubeType[0], new MIRDiagramType[0]);
            break;
        case MIRElementType.CLASS:
        	objectType = new MIRClass();
            break;
        case MIRElementType.SQL_VIEW_ENTITY:
        	objectType = new MIRSQLViewEntityType();
            break;
        case MIRElementType.DIMENSION:
        	objectType = new MIRDimensionType();
            break;
        case MIRElementType.CUBE:
        	objectType = new MIRCubeType();
            break;
        case MIRElementType.DIAGRAM:
        	objectType = new MIRDiagramType();
            break;
		}
		if (objectType != null) {
			objectType.setName(object.getName());
		}
		return objectType;
	}
	
	/**
	 * Returns a copy of source with obj appended, typed as clazz[] so the caller's cast succeeds.
	 * For example, a source of length 2 gives a new array of length 3 with obj at index 2. obj
	 * must be assignable to clazz, or Array.set throws IllegalArgumentException.
	 */
	private <T> Object buildNewArray(Class<T> clazz, Object source, MIRObjectType obj) {
	    int length = Array.getLength(source);
	    Object newArray = Array.newInstance(clazz, length + 1);
	    for (int i = 0; i < length; i++) {
	        Array.set(newArray, i, Array.get(source, i));
	    }
	    Array.set(newArray, length, obj);
	    return newArray;
	}
	
	/**
	 * Builds the request node for object and links it under its parent's design package, recursing
	 * upward. The lookup makes this idempotent: a repeated id or a shared ancestor reuses the same
	 * node, so children collect under one package and no package is added twice to designPackages.
	 * It returns the node only when the chain of design package parents reaches a root object;
	 * otherwise it returns null.
	 */
	private MIRObjectType buildObjectTree(MIRObject object, HashMap<MIRObject, MIRObjectType> objectTypeLookup, ArrayList<RunMimbExtendedRequestSubsetMIRDesignPackage> designPackages) {
		MIRObjectType existingObjType = objectTypeLookup.get(object);
		if (existingObjType != null) {
			return existingObjType;
		}
		MIRObjectType objectType = buildObject(object);
		// Stored before recursing, so an ancestor reached again through a later child returns this
		// node rather than building a new one.
		objectTypeLookup.put(object, objectType);
			
		// recurse up the tree if we don't have a parent yet
		MIRObject parent = object.getParent();
		// end of chain
		if (parent == null) {
			return null;
		// Save the design packages so they can be passed to the mimb runner
		}else if (MIR_Object.isInstanceOf(parent.getElementType(), MIRElementType.ROOT_OBJECT)) {
			designPackages.add((RunMimbExtendedRequestSubsetMIRDesignPackage)objectType);
			return objectType;
		}else if (parent.getElementType()!=MIRElementType.DESIGN_PACKAGE){
			return null;
		}
		// The parent is a design package here, so its node is one too; the cast depends on that.
		RunMimbExtendedRequestSubsetMIRDesignPackage parentType = (RunMimbExtendedRequestSubsetMIRDesignPackage)buildObjectTree(parent, objectTypeLookup, designPackages);
		if (parentType == null) {
			return null;
		}
	
		
		// Types that buildObject does not map match no case, so nothing is attached for them.
		switch (object.getElementType()) {
		case MIRElementType.DESIGN_PACKAGE:
			parentType.setMIRDesignPackage((MIRDesignPackageType[])buildNewArray(MIRDesignPackageType.class, parentType.getMIRDesignPackage(), objectType));
			break;
		case MIRElementType.CLASS:
			parentType.setMIRClass((MIRClass[])buildNewArray(MIRClass.class, parentType.getMIRClass(), objectType));
			break;
		case MIRElementType.SQL_VIEW_ENTITY:
			parentType.setMIRSQLViewEntity((MIRSQLViewEntityType[])buildNewArray(MIRSQLViewEntityType.class, parentType.getMIRSQLViewEntity(), objectType));
			break;
		case MIRElementType.DIMENSION:
			parentType.setMIRDimension((MIRDimensionType[])buildNewArray(MIRDimensionType.class, parentType.getMIRDimension(), objectType));
			break;
		case MIRElementType.CUBE:
			parentType.setMIRCube((MIRCubeType[])buildNewArray(MIRCubeType.class, parentType.getMIRCube(), objectType));
			break;
		case MIRElementType.DIAGRAM:
			parentType.setMIRDiagram((MIRDiagramType[])buildNewArray(MIRDiagramType.class, parentType.getMIRDiagram(), objectType));
			break;
		}
		return objectType;
	}
	
}
