/*
 * Wraps a MIMB web service for a web front end. It fetches bridge lists, specifications and
 * parameter metadata, and converts the generated client types into UI models. It also builds run,
 * browse and test requests, lists remote directories and stops running processes. Every remote
 * call goes through the mimbDriver field, which subclasses must set before any method here runs,
 * and most calls also attach a license token from getMimbToken. Remote exceptions are caught in a
 * fixed order and rethrown as CommandFaultException. The browse and test methods read bridge
 * parameters already cached in MIMBSession's cache, then write options, process ids and the
 * temporary file back into that session.
 */
package MITI.web.mimb;

import MITI.messages.MIMB.MIMBWEB;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.WebCommon.WBCMN;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.Log;
import MITI.server.services.log.LogEvent;
import MITI.server.services.log.LogException;
import MITI.sf.client.axis.AbstractMimbClient;
import MITI.sf.client.axis.MimbUtil;
import MITI.sf.client.axis.gen.BridgeListType;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.BridgeType;
import MITI.sf.client.axis.gen.BrowseType;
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
import MITI.sf.client.axis.gen.GetDirectoryContentRequest;
import MITI.sf.client.axis.gen.GetDirectoryContentResponse;
import MITI.sf.client.axis.gen.MappingSpecificationClass;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.OEMLicenseToken;
import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.RunMimbType;
import MITI.sf.client.axis.gen.StartBrowseRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.StartTestRequest;
import MITI.sf.client.axis.gen.StopMimbExecutionRequest;
import MITI.sf.client.axis.gen.StopMimbExecutionResponse;
import MITI.sf.client.axis.gen.TestType;
import MITI.sf.client.axis.gen.TypeType;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.util.text.BridgeSpecificationLiteral;
import MITI.web.common.RemoteMIMBHelper;
import MITI.web.common.facades.LogFacade;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.common.models.BridgeFileParameterInfo;
import MITI.web.common.models.BridgeListData;
import MITI.web.common.models.BridgeParameterInfo;
import MITI.web.common.models.RemoteFile;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.BridgeInfo;
import MITI.web.mimb.models.UIRemoteHost;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Base for facades bound to one MIMB driver. It holds the shared conversion logic between the
 * generated web-service client types and the web models. Subclasses set mimbDriver and direction,
 * and may override cacheBridgeParameters to keep parameter lists in the session.
 */
public abstract class MIMBServiceFacade {
    /**
     * getBridgeOptions tests direction against these with ==, which matches only the same String
     * object, such as a value assigned from these constants or an equal interned literal.
     */
    public final static String _IMPORT = "IMPORT";
    public final static String _EXPORT = "EXPORT";
    
    /**
     * initBridgeConfig treats an originalValue equal to this text the same as null, so such a
     * parameter is sent with no client-specified text.
     */
    public final static String _NULL_FILENAME = "null";
    /**
     * Display name given to the first entry that getRemoteHosts returns, the host taken from the
     * local MIMB path.
     */
    public final static String _DEFAULT_HOST = "Default Server";
    
    /**
     * Sent as the user field of the bridge list request; it is null, so getListOfBridges never
     * names a user.
     */
    protected final static String USER = null;
    /**
     * Language code sent in that same bridge list request.
     */
    protected final static String LANGUAGE = "en";
    
    protected final static String ID_MIRXMI = "MetaIntegrationXml";
    protected final static String ID_MIRMULTIMODEL = "MetaIntegrationMultiModelXml";
    protected final static String DISPLAY_NAME_MIR = "MIMB Intermediate Step";    
    
    /**
     * Read by getBridgeOptions to pick default read/write flags and by stopMimbExecution to choose
     * a log client. Nothing in this class assigns it.
     */
    protected String direction = null;
    /**
     * Client used for every remote call, for token lookup, file browsing and log access. Methods
     * dereference it without a null check, so it must be assigned before any of them run.
     */
    protected MIMBDriver mimbDriver = null;
    /**
     * The only state that equals and hashCode look at; two facades on the same path are equal
     * whatever their driver or direction.
     */
    protected String currentMimbPath = null;    
    
    /**
     * Asks MimbUtil for an OEM license token through mimbDriver under the fixed caller id, and
     * maps every remote failure to a CommandFaultException. Callers evaluate it inline as a
     * request argument, so a token failure aborts the call before the request is sent.
     */
    protected OEMLicenseToken getMimbToken() throws CommandFaultException {
        try {
            try {
                return MimbUtil.getOemLicenseToken(mimbDriver, mimbwebCallerId);
            } catch (RemoteException e) {
                // Let the client rethrow the remote failure in its specific form
                AbstractMimbClient.processRemoteException(e);
                // Reached only if processRemoteException returns without throwing; the caller then
                // sends a null token.
                return null;
            }
        } catch (UnknownHostException e) {
            // The java.rmi subclasses are caught before RemoteException because Java rejects a
            // subclass catch placed after its superclass. Each one yields a message naming the
            // driver URL.
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (MimbErrorResponse mimbError) {
            // A server error response carries a numeric code, which goes into the message; the
            // original is kept as the cause.
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                    .getMessage(e.getErrorMessage()), e);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }
    }    

	/**
	 * Protected and empty: fields start null and a subclass fills mimbDriver and direction.
	 */
	protected MIMBServiceFacade() {
    }

    /**
     * Fetches full bridge specifications from the given client, or from mimbDriver when null, and
     * flattens each model bridge into one BridgeListData row. The token always comes from
     * mimbDriver, even when another client is queried.
     */
    public ArrayList<BridgeListData> getListOfBridgeSpecs(AbstractMimbClient mimb)
        throws CommandFaultException
    {
    	GetBridgeSpecsResponse bridgeListResponse = null;
        
        try {
            // With null the local driver is queried, and error messages below then name its URL,
            // because mimb has been reassigned.
            if (mimb == null) // fetch local bridges
                mimb = mimbDriver;
                        
            // The token is obtained before getBridgeSpecs is invoked, since Java evaluates
            // arguments before the call.
            bridgeListResponse = mimb.getMimb().getBridgeSpecs(new GetBridgeSpecsRequest(), getMimbToken());
        } 
        catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimb.getMimbUrl()));
        }
        catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimb.getMimbUrl()));
        }
        catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimb.getMimbUrl()));
        }
        catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        }
        catch (MimbAgentFault e) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                    .getMessage(e.getErrorMessage()), e);
        }
        catch (RemoteException e) {
            throw new CommandFaultException(e);
        }
        
        // Convert result from AXIS
        ArrayList<BridgeListData> bridgeList = new ArrayList<BridgeListData>();
        
        // One output row per model bridge, in the server's order; an empty array yields an empty
        // list.
        for (int i = 0; i < bridgeListResponse.getModelBridge().length; i++) {
        	GetBridgeSpecsResponseModelBridge modelBridge = bridgeListResponse.getModelBridge()[i];
        	GetBridgeSpecsResponseModelBridgeBridge bridge = modelBridge.getBridge();
        	GetBridgeSpecsResponseModelBridgeVendor  vendor = modelBridge.getVendor();
        	GetBridgeSpecsResponseModelBridgeTool  tool = modelBridge.getTool();
        	GetBridgeSpecsResponseModelBridgeMethodology  methodology = modelBridge.getMethodology();

        	// Flags become "True" or "False" and null vendor, tool and methodology texts become
        	// "". For example, an enabled bridge with no vendor web gives "True" and "". The
        	// partnership level and the tool's previous name are passed on unchanged and may be
        	// null.
        	bridgeList.add(new BridgeListData(bridge.getId(), bridge.getDisplayName(),  booleanString(bridge.isIsEnabled()),
        			bridge.getDirection().getValue(), booleanString(bridge.isIsWindowsOnly()), booleanString(bridge.isIsToolRequired()), 
        			booleanString(bridge.isIsRepositoryBrowsable()), booleanString(bridge.isIsRepositoryMultiModel()),
                bridge.getPartnershipLevel(), normalString(vendor.getId()), normalString(vendor.getName()), normalString(vendor.getWeb()),
                normalString(tool.getName()), tool.getPreviousName(), normalString(tool.getVersions()), normalString(tool.getWeb()), 
                normalString(methodology.getSummary()), normalString(methodology.getToolCategory()), booleanString(bridge.isIsIncrementallyHarvestable()),
                booleanString(bridge.isIsDataProfile())));
        
        }
        
        
        return bridgeList;
    }
    
    /**
     * Maps null to the empty string so the UI model never stores null for these text fields.
     */
    private String normalString(String s) {
    	return (s != null ? s : "");
    }
    
    /**
     * Text form of a flag, capitalised, for example true gives "True".
     */
    private String booleanString(boolean value) {
    	return value ? "True" : "False";
    }

    /**
     * Stops the execution of an operation, using the process id stored in the session.
     * 
     * @param mimbSession
     * @param bridgeId
     * @return the status reported by the MIMB server
     * @throws CommandFaultException
     * @throws NumberFormatException
     * @throws LogException 
     * @throws AuthenticationException 
     * @throws AuthorizationException 
     */
    public String stopMimbExecution(MIMBSession mimbSession, String bridgeId)
            throws CommandFaultException, NumberFormatException, LogException, AuthenticationException, AuthorizationException 
    {
        // Looks up the process id stored under this bridge id. The browse and test methods store
        // their ids under the driver URL instead, so the two keys only meet when they are the same
        // string.
        String processIdStr = mimbSession.getProcessId(bridgeId);
        return this.stopMimbExecution(mimbSession, bridgeId, processIdStr);
    }

    /**
     * Stops the execution of an operation for a given process id.
     *  
     * @param mimbSession
     * @param bridgeId
     * @param processIdStr
     * @return the status reported by the MIMB server
     * @throws CommandFaultException
     * @throws NumberFormatException
     * @throws LogException 
     * @throws AuthenticationException 
     * @throws AuthorizationException 
     */
    public String stopMimbExecution(MIMBSession mimbSession, String bridgeId, String processIdStr)
            throws CommandFaultException, NumberFormatException, LogException, AuthenticationException, AuthorizationException {

        // Generate request
        StopMimbExecutionRequest stopExecRequest = new StopMimbExecutionRequest(processIdStr);        
        // Stays null only when an exception is thrown, so the return statement always has a
        // response.
        StopMimbExecutionResponse stopExecResponse = null;
        try {
            stopExecResponse = mimbDriver.getMimb().stopMimbExecution(stopExecRequest);
            
        } catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(this.mimbDriver.getMimbUrl())); 
        } catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
        	LogFacade logFacade = null;
        	// The log client comes from the session's import or export facade for this bridge,
        	// chosen by the direction field.
        	if (Helper.isDirectionImport(this.direction)){
                logFacade = new LogFacade(null, mimbSession.getImportFacade(bridgeId).getLogClient());
            } 
        	else if (Helper.isDirectionExport(this.direction)){
                logFacade = new LogFacade(null, mimbSession.getExportFacade(bridgeId).getLogClient());
            } 
        	else {
                throw new CommandFaultException("The direction specified in the request is no valid.");
            }
        	
        	 // The status is read for the process that was asked to stop.
        	 // KEY_STATUS must hold a Short, or the cast below throws.
        	 Map operationStatus = logFacade.getOperationStatus(processIdStr, 0L, 0, null);
        	 
             // Only a still running operation can be aborted
             if(((Short) operationStatus.get("KEY_STATUS")).shortValue() 
            		 != Helper.STATUS_RUNNING){
                 // A stop that fails because the operation already finished gets this specific
                 // message instead of the generic failure.
                 throw new CommandFaultException("Execution has completed and cannot be aborted now"); 
             }
        	
            
            // Reached only while the operation is still running, so the stop itself failed and the
            // server's message is reported.
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                    .getMessage(e.getErrorMessage()), e);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }
        
        // Returns the status enum's string value as reported by the server.
        return stopExecResponse.getStatus().getValue();
    }

    /**
     * Lists the bridges available in the driver's direction and enriches each with vendor,
     * category and capability flags from the local bridge specification table.
     */
    public ArrayList<BridgeInfo> getListOfBridges() throws CommandFaultException  {

        GetBridgeListResponse bridgeListResponse = null;
        // The request asks for the driver's direction, passes TRUE for the flag, a null user and
        // English as the language.
        BridgeListType req = new BridgeListType(mimbDriver.getDirection(), Boolean.TRUE,
                USER, LANGUAGE);
        try {
            bridgeListResponse = mimbDriver.getMimb().getBridgeList(req, getMimbToken());
            
        } catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
            // A license fault carries a message meant for the user, so it is passed through
            // unwrapped. Every other agent fault is wrapped in the generic execution message.
            if( e.getFaultCode() != null && "ERROR_LICENSE".equals( e.getFaultCode().getLocalPart() ) )  {
                throw new CommandFaultException(e.getErrorMessage());
            } else {            
                throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                        .getMessage(e.getErrorMessage()), e);
            }
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }
        
        // Converting the result into better form
        ArrayList<BridgeInfo> bridgeList = new ArrayList<BridgeInfo>();
        BridgeType[] theBridgeList = bridgeListResponse.getBridge();
        
        // A null array is reported as a connection failure, while an empty array gives an empty
        // list.
        if (theBridgeList == null) { // Unable to connect
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        }
        
        for (int i = 0; i < theBridgeList.length; i++) {
            BridgeType bridge = theBridgeList[i];
            // Set bridge Id and Display name from the Axis client
            BridgeInfo bInfo = new BridgeInfo(bridge.getBridgeIdentifier(), bridge.getDisplayName().getBridgeDisplayName());
            
            // Set extra fields from Bridge Mapping Resource
            BridgeSpecificationLiteral bLiteral = MBLST.getBridgeSpecification(bridge.getBridgeIdentifier(), 
            		mimbDriver.getDirection() == DirectionType.EXPORT);
            // The specification is looked up by bridge id and by whether the driver exports. When
            // none is found, the BridgeInfo keeps only its id and display name, with the other
            // fields at their defaults.
            if (bLiteral != null) {
	            bInfo.setToolCategory(bLiteral.getMethodology_ToolCategory());
	            bInfo.setVendorName(bLiteral.getVendor_Name());
	            bInfo.setMultiModel(bLiteral.isBridge_IsRepositoryMultiModel());
	            bInfo.setWithIncrementalHarvesting(bLiteral.isBridge_IsIncrementallyHarvestable());
	            bInfo.setWithDataProfiling(bLiteral.isBridge_IsDataProfile());
            }
            
            // Add bridge to the list
            bridgeList.add(bInfo);
        }
        return bridgeList;
    }



    /**
     * Returns the raw parameter descriptors for one bridge. The user's identity from the session
     * and the language are forwarded so the server can localise and personalise them.
     */
    public GetBridgeInformationResponseBridgeParameter[] getBridgeParameters(String bridgeId, MIMBSession mimbSession, String userLang) throws CommandFaultException, IllegalArgumentException {
        String userIdentity = mimbSession.getUserIdentity();
        // Argument order matters: getMimbToken runs before getBridgeInformationLocal, so token
        // failures surface first.
        GetBridgeInformationResponse response = getBridgeInformationLocal(bridgeId,
                mimbDriver, getMimbToken(), userIdentity, userLang);
        return response.getBridgeParameter();
    }
    /**
     * Get server side bridge parameters
     * @param bridgeId
     * @throws CommandFaultException
     * @throws IllegalArgumentException 
     */
    public GetBridgeInformationResponse getBridgeParametersInfo(String bridgeId, MIMBSession mimbSession, String userLang) throws CommandFaultException, IllegalArgumentException {
        String userIdentity = mimbSession.getUserIdentity();

        // Same request as getBridgeParameters, but the whole response is returned, so callers also
        // get the description and other top-level fields.
        return getBridgeInformationLocal(bridgeId,
                mimbDriver, getMimbToken(), userIdentity, userLang);
    }
    /**
     * Get bridge parameters in an intermediate format
     * Caution: this function will cache the bridge parameter's values to mimb session.
     * remember to clear if setting changes are not saved
     */
    public ArrayList<BridgeParameterInfo> getBridgeOptions(Object objParamList,  MIMBSession session) throws CommandFaultException, IllegalArgumentException {
        // The argument must be a GetBridgeInformationResponseBridgeParameter array, as
        // getBridgeParameters returns. Any other type fails with ClassCastException at the cast.
        ArrayList<BridgeParameterInfo> bridgeParamInfoList = new ArrayList<BridgeParameterInfo>();
        GetBridgeInformationResponseBridgeParameter[] paramList = (GetBridgeInformationResponseBridgeParameter[]) objParamList;
        for (int i = 0; i < paramList.length; i++) {
            GetBridgeInformationResponseBridgeParameter param = paramList[i];

            // UI control type string, for example STRING gives "text" and BOOLEAN gives "select";
            // see getBridgeParamInfoType.
            String type = getBridgeParamInfoType(param.getType());

            BridgeParameterInfo bridgeParamInfo = new BridgeParameterInfo();
            // Both paramId and id carry the server identifier. paramId is what initBridgeConfig
            // and the historical option ids use.
            bridgeParamInfo.paramId = param.getBridgeParameterIdentifier();
            bridgeParamInfo.id = param.getBridgeParameterIdentifier();
            bridgeParamInfo.name = param.getDisplayName();
            bridgeParamInfo.mandatory = param.isMandatory();
            bridgeParamInfo.helpText = param.getDescription();
            bridgeParamInfo.type = type;

            // Null when the server sent no history; otherwise one entry per non-null historical
            // value.
            bridgeParamInfo.historicalValues = getBridgeParamInfoHistorical(bridgeParamInfo, param);

            // Only text fields take their initial value from history; all other types start from
            // the server default.
            if (type.equals("text") && bridgeParamInfo.historicalValues != null) {
                // historical options are listed as suggested values in a text box
                // and if exists, the first one is the actual value for the
                // bridge parameter

                bridgeParamInfo.value = param.getHistoricalValue(0).get_value();
            } else {
                // Non-text types, and text types without history, start from the server's default
                // value.
                bridgeParamInfo.value = param.getDefaultValue().get_value();
            }
            // Boolean parameters always get True/False options; others get the server's possible
            // values or null.
            bridgeParamInfo.options = getBridgeParamInfoOptions(bridgeParamInfo, param);

            // The flag is cleared only for non-transferable file and directory parameters. Other
            // types keep whatever value BridgeParameterInfo starts with.
            if(!param.isTransferable()) {
                if( TypeType.FILE.equals( param.getType() ) ||
                        TypeType.DIRECTORY.equals( param.getType() ) ) {
                    bridgeParamInfo.isTransferable = false;
                }
            }
            // For file and directory parameters the access flags start from the facade direction,
            // then any explicit open mode replaces them. For example, export with DEFAULT mode
            // gives writing true and reading false, while READWRITE gives both true regardless of
            // direction.
            if (TypeType.FILE.equals( param.getType() ) || TypeType.DIRECTORY.equals( param.getType() )){
                boolean isForWriting = false;
                boolean isForReading = false;

                if (direction == _EXPORT){
                    isForWriting = true;
                }
                // Any non-DEFAULT mode fully decides writing, so READ on an export facade turns
                // writing off.
                if (!OpenModeType.DEFAULT.equals(param.getOpenMode())) {
                    isForWriting = (OpenModeType.WRITE.equals( param.getOpenMode()) ||
                            OpenModeType.READWRITE.equals(param.getOpenMode()));
                }
                
                if( direction == _IMPORT ) {
                    isForReading = true;
                }
                // The same override for reading: WRITE on an import facade turns reading off.
                if (!OpenModeType.DEFAULT.equals(param.getOpenMode())) {
                    isForReading = (OpenModeType.READ.equals(param.getOpenMode()) ||
                            OpenModeType.READWRITE.equals(param.getOpenMode()));
                }

                bridgeParamInfo.isForReading = isForReading;
                bridgeParamInfo.isForWriting = isForWriting;
                
                // The extension list is rendered as a bracketed, quoted string only when the
                // server sent extensions; otherwise fileExtension keeps its initial value.
                if (param.getFileExtension() != null) {
                    bridgeParamInfo.fileExtension = getFileExtensions(bridgeParamInfo, param);
                }                
            }

            bridgeParamInfoList.add(bridgeParamInfo);
        }

        // The descriptor array is handed to the cache hook after conversion. In this class the
        // hook does nothing, so a subclass decides what the session keeps.
        cacheBridgeParameters( session, paramList );

        return bridgeParamInfoList;
    }

    /**
     * Caches descriptors without building UI models, through the same overridable hook as
     * getBridgeOptions.
     */
    public void storeBridgeParameters( GetBridgeInformationResponseBridgeParameter[] paramList, MIMBSession session ) 
    throws CommandFaultException, IllegalArgumentException
    {
        cacheBridgeParameters( session, paramList );
    }
    
    /**
     * Empty here; subclasses override it to store parameter lists, which the browse, test and
     * run-request methods later read from the session cache.
     */
    protected void cacheBridgeParameters(MIMBSession session, GetBridgeInformationResponseBridgeParameter[] paramList) {
    }
    
    /**
     * One bridge information call whose description text is returned; a token or remote failure
     * raises CommandFaultException.
     */
    public String getBridgeDescription(String bridgeId, String userIdentity, String userLang)
        throws CommandFaultException {
        return getBridgeInformationLocal(bridgeId, mimbDriver, getMimbToken(), userIdentity, userLang).getDescription();
    }
    
    /**
     * Get host list: the default (local) host followed by the temporary hosts of the session.
     */
    public List<UIRemoteHost> getRemoteHosts(String hostName, MIMBSession mimbSession)
    	throws CommandFaultException
    {
    	List<UIRemoteHost> remoteHosts = new ArrayList<UIRemoteHost>();
    	
    	String hostUrl = MIMBSession.getLocalMimbPath();
    	hostName = hostUrl.substring(hostUrl.indexOf("://") + 3,
    			hostUrl.indexOf("MIMBWebServices") - 1);
    	
        String host = null;
    	// The port part is dropped for the host id, so "srv:8080" gives "srv", and a name without
    	// a colon is used whole.
    	int idx = hostName.indexOf(":");

        if (idx >= 0) {
            host = hostName.substring(0, idx);
        } else {
            host = hostName;
        }
    	
    	// display the default remote host
    	UIRemoteHost defaultHost = new UIRemoteHost();
    	// The default entry's id is the bare host name and its url is the full local path, and it
    	// is always first in the list.
    	defaultHost.setHostId(host);
    	defaultHost.setName(_DEFAULT_HOST);
    	defaultHost.setUrl(hostUrl);
    	defaultHost.setDefaultHost(true);
    	remoteHosts.add(defaultHost);
    	
    	// add the temporary hosts from user's session
    	remoteHosts.addAll(mimbSession.getTempRemoteHosts());
    	
    	// Session hosts follow the default one in the session's own order.
    	return remoteHosts;
    }

    /**
     * Single point for bridge information calls. It uses the given driver's direction and URL, and
     * the caller supplies the token so it is fetched once per call.
     */
    protected GetBridgeInformationResponse getBridgeInformationLocal(String bridgeId, MIMBDriver mimb,
            OEMLicenseToken oemToken, String userIdentity, String userLang) throws CommandFaultException {

        // The last request field is sent as null.
        GetBridgeInformationRequest req = new GetBridgeInformationRequest(bridgeId,
                mimb.getDirection(), userIdentity, userLang, null);

        try {
            return mimb.getMimb().getBridgeInformation(req, oemToken);
        
        } catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimb.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimb.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimb.getMimbUrl()));
        } catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                    .getMessage(e.getErrorMessage()), e);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }

    }

    /**
     * Fills a bridge run configuration with the given bridge and its parameter values.
     * 
     * @param brc
     * @param bridgeId
     * @param bridgeDisplayName
     * @param disableLog
     * @param paramInfoList
     * @return the parameters set on the configuration
     */
    protected static final BridgeParameterType[] initBridgeConfig(BridgeRunConfigurationType brc, String bridgeId,
            String bridgeDisplayName, boolean disableLog, ArrayList<BridgeParameterInfo> paramInfoList) {
        brc.setBridgeIdentifier(bridgeId);

        // A null display name leaves any value already on brc untouched.
        if (bridgeDisplayName != null){
            brc.setBridgeDisplayName(bridgeDisplayName);
        }
        brc.setDisableLog(disableLog);

        // Index i of the array matches index i of the list, so parameter order sent to the server
        // follows the list order.
        BridgeParameterType[] bridgeParameters = new BridgeParameterType[paramInfoList.size()];

        for (int i = 0; i < paramInfoList.size(); i++) {

            BridgeParameterInfo paramInfo = paramInfoList.get(i);

            bridgeParameters[i] = new BridgeParameterType();

            bridgeParameters[i].setBridgeParameterIdentifier(paramInfo.paramId);
            bridgeParameters[i].set_value(paramInfo.value);

            // Client text is the user's original entry, except null or the literal "null", which
            // both send null. For example, originalValue "C:\\in.xml" is sent unchanged, while
            // "null" is not sent.
            String clientSpecifiedText = (paramInfo.originalValue == null
                    || paramInfo.originalValue.equals(_NULL_FILENAME)) ? null : paramInfo.originalValue;
            bridgeParameters[i].setClientSpecifiedText( clientSpecifiedText );
        }

        // The configuration and the returned value share the same array, so later edits to one
        // show in the other.
        brc.setBridgeParameter(bridgeParameters);
        return bridgeParameters;
    }

    /**
     * Builds selectable options for a parameter: boolean types get a fixed True/False pair, other
     * types map the server's possible values, and null means no option list.
     */
    private ArrayList<BridgeParameterInfo.BridgeOption> getBridgeParamInfoOptions(
            BridgeParameterInfo bridgeParamInfo, GetBridgeInformationResponseBridgeParameter param) {
        // Checked first, so a boolean parameter's server possible values are never used.
        if (TypeType.BOOLEAN.equals( param.getType() ) ) {
            ArrayList<BridgeParameterInfo.BridgeOption> options = new ArrayList<BridgeParameterInfo.BridgeOption>(0);
            options.add(bridgeParamInfo.new BridgeOption("True", "True"));
            options.add(bridgeParamInfo.new BridgeOption("False", "False"));
            return options;

        } else if (param.getPossibleValue() != null && param.getPossibleValue().length > 0) {
            // Each option keeps the server identifier and display value in server order.
            GetBridgeInformationResponseBridgeParameterPossibleValue[] options = param.getPossibleValue();
            ArrayList<BridgeParameterInfo.BridgeOption> filled_options = new ArrayList<BridgeParameterInfo.BridgeOption>(0);
            for (int j = 0; j < options.length; j++) {
                filled_options.add(bridgeParamInfo.new BridgeOption(
                        options[j].getIdentifier(), options[j].get_value()));
            }
            return filled_options;
        } else {
            // Null, rather than an empty list, signals the UI to render no option list.
            return null;
        }

    }
    
    /**
     * Renders extensions as a bracketed list of single-quoted items with no spaces. For example,
     * {"xml", "xsd"} gives "['xml','xsd']" and an empty array gives "[]".
     */
    private String getFileExtensions(BridgeParameterInfo bridgeParamInfo, GetBridgeInformationResponseBridgeParameter param) {
        String fileExt = "[";
        String[] ext = param.getFileExtension();
        
        // A comma follows every item except the last, so one extension gives "['xml']".
        for (int idx = 0; idx < ext.length; idx++) {
            fileExt += "'";
            fileExt += ext[idx];
            fileExt += "'";
            fileExt += (idx < (ext.length-1)) ? "," : "";
        }
        
        fileExt += "]";
        return fileExt;
    }
    
    /**
     * Turns the server's previous values into history entries whose ids are the parameter id plus
     * the array index. Returns null when there is no history.
     */
    private ArrayList<BridgeParameterInfo.OptionHistory> getBridgeParamInfoHistorical(
            BridgeParameterInfo bridgeParamInfo, GetBridgeInformationResponseBridgeParameter param) {
        if (param.getHistoricalValue() != null && param.getHistoricalValue().length > 0) {
            BridgeParameterValue[] options = param.getHistoricalValue();
            ArrayList<BridgeParameterInfo.OptionHistory> filled_options = new ArrayList<BridgeParameterInfo.OptionHistory>(0);
            for (int j = 0; j < options.length; j++) {
                // Null values are skipped but the index still advances, so ids can have gaps. For
                // example, paramId "File" with values {"a", null, "b"} gives "File0" and "File2".
                if (options[j].get_value() != null) {
                    filled_options.add(bridgeParamInfo.new OptionHistory(
                        bridgeParamInfo.paramId + j, options[j].get_value()));
                }
            }
            return filled_options;
        } else {
            return null;
        }

    }

    /**
     * Maps the server parameter type to a UI control name. ENUMERATED and BOOLEAN share "select",
     * and STRING and NUMERIC share "text"; a null or unlisted type gives "unknown".
     */
    protected String getBridgeParamInfoType(TypeType type) {
        String infoType = "unknown";
        if (TypeType.FILE.equals( type) ) {
            infoType = "file";
        } else if (TypeType.DIRECTORY.equals( type) ) {
            infoType = "directory";
        } else if (TypeType.ENUMERATED.equals( type) ) {
            infoType = "select";
        } else if (TypeType.PASSWORD.equals( type) ) {
            infoType = "password";
        } else if (TypeType.STRING.equals( type) ) {
            infoType = "text";
        } else if (TypeType.BOOLEAN.equals( type) ) {
            infoType = "select";
        } else if (TypeType.NUMERIC.equals( type) ) {
            infoType = "text";
        } else if (TypeType.REPOSITORY_MODEL.equals( type) ) {
            infoType = "repositorymodel";
        } else if (TypeType.REPOSITORY_SUBSET.equals( type) ) {
            infoType = "repositorysubset";
        } else if (TypeType.DATE.equals( type) ) {
            infoType = "datetime";
        } else {
            infoType = "unknown";
        }
        return infoType;
    }
    
    /**
     * Marks the driver as local when its URL is the local MIMB path.
     */
    public void setMimbLocal(){
        // Local means the driver's URL string equals the local MIMB path exactly, so a trailing
        // slash or a different host spelling counts as remote.
        this.mimbDriver.setLocal( MIMBSession.getLocalMimbPath().equals( this.mimbDriver.getMimbUrl()) );
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on currentMimbPath through Objects.equals, so two null paths
        // compare equal.
        MIMBServiceFacade obj = (MIMBServiceFacade)o;
        
        return Objects.equals(this.currentMimbPath, obj.currentMimbPath);
    }

    /**
     * Uses the same field as equals, so equal facades always share a hash code.
     */
    public int hashCode() {
        return Objects.hashCode(this.currentMimbPath);
    }

	/**
	 * Lists a directory on the driver's host. When the path names a file, its parent directory is
	 * listed instead. Hidden files are left out, while directories are always kept.
	 */
	public List<RemoteFile> getRemoteFiles(String directory, boolean includeDirectories,
			MIMBSession mimbSession) throws CommandFaultException {
        List<RemoteFile> remoteFiles = new ArrayList<RemoteFile>();
        GetDirectoryContentResponse response = null;
        try {
            try {
                File dir = new File(directory);
                // A file path is replaced by its parent, for example "/data/in.xml" lists "/data".
                if(dir.isFile()) {
                    directory = dir.getParent();
                }
                // The server receives the path as given or reduced to the parent; no other
                // normalisation happens here.
                response = this.mimbDriver.getFilebrowse().getDirectoryContent(new GetDirectoryContentRequest(directory));
            } finally {
                // Fall back to the default directory listing
                if (response == null) {
                    // Runs whenever the first call produced no response, including after it threw.
                    // A successful fallback only replaces the result for a MimbAgentFault, because
                    // the other exception types still reach their catch and throw.
                    response = this.mimbDriver.getFilebrowse().getDirectoryContent(new GetDirectoryContentRequest(null));
                }
            }
        } catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(this.mimbDriver.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(this.mimbDriver.getMimbUrl())); 
        } catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
            // When the fallback listing succeeded, the agent fault is dropped and the fallback
            // contents are returned.
            if (response == null) {
                throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                        .getMessage(e.getErrorMessage()), e);
            }
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }
        
        // A null item array yields an empty list thanks to the null check in the loop condition.
        FileBrowseType items[] = response.getFileBrowseItem();
        
        for (int idx = 0; items != null && idx < items.length; idx++) {            
            FileBrowseType it = items[idx];
            // Keeps every directory, including hidden ones, and only the non-hidden files.
            if(it.isIsDirectory() || !it.isIsHidden()) {
                // The modification time is converted from the calendar to epoch milliseconds for
                // RemoteFile.
                long dateModified = it.getLastModified().getTime().getTime();
                remoteFiles.add(new RemoteFile(it.getName(), it.getFilePath(), dateModified, it.getLength(),
                    it.isIsDirectory(), it.isCanRead(), it.isCanWrite()));
            }
        }
        
		return remoteFiles;
	}

    /**
     * The log client comes straight from the driver; stopMimbExecution uses the session facades'
     * log clients instead.
     */
    public Log getLogClient() {
        return this.mimbDriver.getLogClient();
    }

    /**
     * Builds the XML of a full run request from the cached import and export parameter lists and
     * the HTTP values. Keys are prefixed "import_" or "export_". The first missing key aborts with
     * CommandFaultException before anything is built.
     */
    public String generateRunMimbRequestXml(String importBridgeId, String exportBridgeId,
            Map<String, String[]> requestMap, String validationLevel, MIMBSession mimbSession) 
    		throws CommandFaultException, SecurityException, IllegalArgumentException, ParserConfigurationException,	
    			NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ArrayList<BridgeParameterInfo> importParamList;
        String paramId;
        ArrayList<BridgeParameterInfo> exportParamList;
        RunMimbType runMimbRequest;
        BridgeParameterType[] importBridgeParamList;
        BridgeParameterType[] exportBridgeParamList;
        BridgeRunConfigurationType importBridge;
        BridgeRunConfigurationType exportBridge;
        
    	// collect import values    
        importParamList = new ArrayList<BridgeParameterInfo>();    
        // Reads the descriptors cached earlier in the session; this depends on a subclass having
        // stored them through cacheBridgeParameters.
        GetBridgeInformationResponseBridgeParameter[] paramList = mimbSession.getMimbCache().getImportBridgeParameters();
        for (int i = 0; i < paramList.length; i++) {
            GetBridgeInformationResponseBridgeParameter param = paramList[i];
            
            BridgeParameterInfo pInfo = new BridgeParameterInfo();
            pInfo.paramId = param.getBridgeParameterIdentifier();
            pInfo.type = getBridgeParamInfoType(param.getType());
            // For example, import parameter "File" is read from request key "import_File"; only
            // the first value of that key is used.
            paramId = "import_" + pInfo.paramId;
            if (requestMap.get(paramId) != null) {                
                // value and originalValue start equal, so initBridgeConfig sends the user's text
                // as client-specified text unless it is "null".
                pInfo.value = pInfo.originalValue = requestMap.get(paramId)[0];                
            } else {
                throw new CommandFaultException("Parameter not recognized!");
            }
            importParamList.add(pInfo);
        }
        
        // collect export values
        exportParamList = new ArrayList<BridgeParameterInfo>();
        // Export parameters follow the same rule with the "export_" prefix, after every import
        // parameter has been found.
        paramList = mimbSession.getMimbCache().getExportBridgeParameters();
        for (int i = 0; i < paramList.length; i++) {
            GetBridgeInformationResponseBridgeParameter param = paramList[i];
            
            BridgeParameterInfo pInfo = new BridgeParameterInfo();
            pInfo.paramId = param.getBridgeParameterIdentifier();
            pInfo.type = getBridgeParamInfoType(param.getType());
            paramId = "export_" + pInfo.paramId;
            if (requestMap.get(paramId) != null) {                
                pInfo.value = pInfo.originalValue = requestMap.get(paramId)[0];                
            } else {
                throw new CommandFaultException("Parameter not recognized!");
            }
            exportParamList.add(pInfo);
        }
        
        runMimbRequest = new RunMimbType();
        
        importBridge = new BridgeRunConfigurationType();        
        
        // initBridgeConfig already sets the id and parameters on importBridge, and the two
        // following lines assign the same values again.
        importBridgeParamList = initBridgeConfig(importBridge, importBridgeId, null, false, importParamList);
        importBridge.setBridgeIdentifier(importBridgeId);
        importBridge.setBridgeParameter(importBridgeParamList);
        
        runMimbRequest.set_import(importBridge);
        
        // The level is upper-cased before parsing, so "basic" is read as "BASIC". A null level
        // fails at toUpperCase.
        runMimbRequest.setValidationLevel(ValidationLevelType.fromString(validationLevel.toUpperCase()));
        
        exportBridge = new BridgeRunConfigurationType();        
        
        exportBridgeParamList = initBridgeConfig(exportBridge, exportBridgeId, null, false, exportParamList);
        exportBridge.setBridgeIdentifier(exportBridgeId);
        exportBridge.setBridgeParameter(exportBridgeParamList);
        
        runMimbRequest.setExport(exportBridge);
    
        // MimbUtil turns the completed request object into its XML form.
        return MimbUtil.generateRunMimbRequestXml(runMimbRequest);
    }

    /**
     * Converts parameter descriptors plus HTTP values into infos for browse and test requests.
     * Keys are the bare parameter ids, without a prefix, and any missing id aborts with its name
     * in the message.
     */
    protected ArrayList<BridgeParameterInfo> prepareImportOptions(GetBridgeInformationResponseBridgeParameter[] params, Map<String, String[]> requestMap) 
      throws CommandFaultException {
        ArrayList<BridgeParameterInfo> list = new ArrayList<BridgeParameterInfo>();
        
        for (int i = 0; i < params.length; i++) {
            GetBridgeInformationResponseBridgeParameter param = params[i];
            BridgeParameterInfo bridgeParamInfo = null;
            // File and directory parameters become BridgeFileParameterInfo so RemoteMIMBHelper can
            // recognise them for upload and path rewriting.
            if( TypeType.FILE.equals( param.getType() ) ||
                    TypeType.DIRECTORY.equals( param.getType() ) ) {
                BridgeFileParameterInfo fileParam = new BridgeFileParameterInfo();
                boolean isForWriting = false;
                if (!OpenModeType.DEFAULT.equals(param.getOpenMode())) {   
                    isForWriting = (OpenModeType.WRITE.equals( param.getOpenMode() ) || 
                            OpenModeType.READWRITE.equals(param.getOpenMode()));
                }
                // Here reading defaults to true and writing to false whatever the facade
                // direction. An explicit open mode overrides both, for example WRITE gives reading
                // false and writing true.
                boolean isForReading = true;
                if (!OpenModeType.DEFAULT.equals(param.getOpenMode())) {   
                    isForReading = (OpenModeType.READ.equals( param.getOpenMode()) || 
                            OpenModeType.READWRITE.equals(param.getOpenMode()));
                }
                
                fileParam.isForReading = isForReading;
                fileParam.isForWriting = isForWriting;
                bridgeParamInfo = fileParam;
                
            } else {
                bridgeParamInfo = new BridgeParameterInfo();
            }
            bridgeParamInfo.paramId = param.getBridgeParameterIdentifier();
            bridgeParamInfo.type = getBridgeParamInfoType(param.getType());
            // Only the first value of each key is used; a present key with an empty string still
            // counts as a value.
            if (requestMap.get(bridgeParamInfo.paramId) != null) { //Does this parameter have any value?                
                bridgeParamInfo.value = bridgeParamInfo.originalValue = requestMap.get(bridgeParamInfo.paramId)[0];
            } else {
                throw new CommandFaultException("Parameter not found - " + bridgeParamInfo.paramId);
            }
            
            // Unlike getBridgeOptions, every parameter copies the server's transferable flag, not
            // only file and directory ones.
            bridgeParamInfo.isTransferable = param.isTransferable();
            
            list.add(bridgeParamInfo);
        }
        return list;
    }
    
    /**
     * Starts a browse of one bridge parameter. It writes the result into a new temporary XML file,
     * uploads file options on the first request, and records options, the temp file and process
     * ids in the session. Returns the server's process id for the browse.
     */
    public String startBrowseRequest(String parameterId, String importBridgeId, Map<String, String[]> httpRequestParams, 
    		boolean isFirstStartBrowse, boolean isContinueBrowse, MIMBSession mimbSession, String operationType, boolean enableLogging)
    		throws CommandFaultException {
    	File temporaryXmlFile = null;
    	
    	// Create a temporary XML file to import to
        try {
            // A fresh temp file is created on every call and deleted when the JVM exits. Creation
            // failure is logged and reported as CommandFaultException.
            temporaryXmlFile = File.createTempFile("mimb", ".xml");
            temporaryXmlFile.deleteOnExit();
            
        } catch (IOException e) {
            ServerLogUtil.logCriticalError(e);
            throw new CommandFaultException("Unable to create the temporary XML file to import to");
        }
        
        ArrayList<BridgeParameterInfo> xmiParamList = new ArrayList<BridgeParameterInfo>();
        // Single file parameter for the browse output, pointing at the local temp path until
        // preprocessing rewrites it.
        xmiParamList.add(new BridgeFileParameterInfo("File", "File", temporaryXmlFile.getAbsolutePath(), true, false));
        
        ArrayList<BridgeParameterInfo> importParamList = null;
        
        GetBridgeInformationResponseBridgeParameter[] bridgeParamList = null;
        
        // Put the import parameters from the HTTP request into the BridgeParameter array.
        
        if (operationType.equalsIgnoreCase("import")) {
        	bridgeParamList = mimbSession.getMimbCache().getImportBridgeParameters();
        } else {
        	bridgeParamList = mimbSession.getMimbCache().getExportBridgeParameters();
        }
            
        // "import", case-insensitive, uses the cached import descriptors; any other value uses the
        // export ones.
        importParamList = prepareImportOptions(bridgeParamList, httpRequestParams);
        
        
        // We need to upload import and export file parameters to the server if first request.
        if (isFirstStartBrowse) {
            // Preprocessing uploads file options to the driver's host. A continued browse skips
            // the bridge options but still processes the output file parameter.
            try {
            	// When this function returns, the filepath parameters will have the absolute path on the server machine.
                if (! isContinueBrowse) {
                    RemoteMIMBHelper.preProcessFileOptions(mimbDriver, importParamList);
                }
                
                // After this call the list's single entry holds the server-side path used by
                // setFile below.
                RemoteMIMBHelper.preProcessFileOptions(mimbDriver, xmiParamList);
                
            } catch (MimbErrorResponse mimbError) {
                ServerLogUtil.logCriticalError(mimbError);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(mimbError.getMessage()), mimbError);
            } catch (MimbAgentFault e) {
                ServerLogUtil.logCriticalError(e);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(e.getErrorMessage()), e);
            } catch (IOException e) {
                ServerLogUtil.logCriticalError(e);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(e.getMessage()), e);
            }
        }
        
        // The next section deals with making the initial RMI call. 
        
        BrowseType sbType = new BrowseType();
        
        // Same case-insensitive test as above, so the cached list and the request direction always
        // agree.
        if (operationType.equalsIgnoreCase("import")) {
        	sbType.setDirection(DirectionType.IMPORT);
        } else {
        	sbType.setDirection(DirectionType.EXPORT);
        }

        sbType.setUserIdentity(mimbSession.getUserIdentity());
        
        // The bridge id and the parameter being browsed identify what the server lists.
        sbType.setBridgeIdentifier(importBridgeId);
        
        sbType.setBrowseParameterIdentifier(parameterId);

        // Always sending in the import bridge info even though it may not have been populated.
        sbType.setBridgeParameter(initBridgeConfig(new BridgeRunConfigurationType(), importBridgeId, null, false, importParamList));
        // The first request sends the preprocessed server path; later ones send the local temp
        // path.
        if (isFirstStartBrowse) {
        	sbType.setFile(xmiParamList.get(0).getValue());
        } else {
        	sbType.setFile(temporaryXmlFile.getAbsolutePath());
        }

        if (enableLogging) {
            sbType.setLogLevel(LogEvent.DEBUG);
        }
        
        StartMimbResponse startMimbResponse = null;
        
        try {
        	// The browse starts before any session state changes, so a failure leaves the
        	// session's options, temp file and process id as they were.
        	startMimbResponse = mimbDriver.getMimb().startBrowse(new StartBrowseRequest(sbType, null), getMimbToken());
        	
            // Storing the currently... user entered stuff in the session.
            if (isFirstStartBrowse) {
                // A first browse keeps the bridge options unless continuing, and always keeps the
                // output file option. Later requests clear both.
                mimbSession.setImportBridgeOptions((isContinueBrowse == false) ? importParamList : null);
                mimbSession.setExportXmiOptions(xmiParamList);
            } else {
                mimbSession.setImportBridgeOptions(null);
                mimbSession.setExportXmiOptions(null);
            }

    		// Save the temporary XML file in the mimbSession
    		mimbSession.getMimbCache().setRepoFile(temporaryXmlFile);
    		
	        // Create a process id and set it to session if doesn't have it yet.
	        if( mimbSession.getProcessId(mimbDriver.getMimbUrl()) == null ) {            
	            // Create a process ID.
	            CreateProcessRequest createProcessRequest = new CreateProcessRequest();
	            // A separate process is created only once per driver URL; later calls reuse the id
	            // already in the session.
	            StartMimbResponse startResponse = mimbDriver.getMimb().createProcess(createProcessRequest, getMimbToken());
	
	            //Set the process ID into session
	            mimbSession.setProcessId(mimbDriver.getMimbUrl(), startResponse.getMimbProcessId());
	        }
            
        } catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimbDriver.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimbDriver.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimbDriver.getMimbUrl()));
        } catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                    .getMessage(e.getErrorMessage()), e);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }



        
        // Runs only after a successful start, since every catch above throws.
        mimbSession.getMimbCache().setRepoProcessId(startMimbResponse.getMimbProcessId());

        return startMimbResponse.getMimbProcessId();
    }
    
    /**
     * Starts a repository browse with the same steps as startBrowseRequest. directionTag selects
     * the cached descriptors and the request direction, and the returned browse process id is also
     * stored as the session's repository process id.
     */
    public String startRepositoryBrowse(
			String parameterId, String importBridgeId, 
			Map<String, String[]> map, 
			boolean isFirstStartBrowse, boolean isContinueBrowse, 
			MIMBSession mimbSession, String directionTag, boolean enableLogging) 
	throws CommandFaultException {
        // Create a temporary XML file to import to
        File temporaryXmlFile = null;
        try {
            // A new temp file per call, removed at JVM exit. Failing to create it is logged and
            // aborts the browse.
            temporaryXmlFile = File.createTempFile("mimb", ".xml");
            temporaryXmlFile.deleteOnExit();
            
        } catch (IOException e) {
            ServerLogUtil.logCriticalError(e);
            throw new CommandFaultException("Unable to create the temporary XML file to import to");
        }
        
        // File parameter pointing to the temporary XML file.
        ArrayList<BridgeParameterInfo> xmiParamList = new ArrayList<BridgeParameterInfo>();
        xmiParamList.add(new BridgeFileParameterInfo("File", "File", temporaryXmlFile.getAbsolutePath(), true, false));
        
        ArrayList<BridgeParameterInfo> importParamList = null;
        
        GetBridgeInformationResponseBridgeParameter[] bridgeParamList = null;
        
        // Put the import parameters from the HTTP request into the BridgeParameter array.
        
        if (directionTag.equalsIgnoreCase("import")) {
        	bridgeParamList = mimbSession.getMimbCache().getImportBridgeParameters();
        } else {
        	bridgeParamList = mimbSession.getMimbCache().getExportBridgeParameters();
        }
        
        // Values are read from the map by bare parameter id; any missing one aborts before upload
        // or remote calls.
        importParamList = prepareImportOptions(bridgeParamList, map);
        
        
        // We need to upload import and export file parameters to the server if first request.
        if (isFirstStartBrowse) {
            try {
                if (! isContinueBrowse) {
                    RemoteMIMBHelper.preProcessFileOptions(mimbDriver, importParamList);
                }
                
                // The output file parameter is always preprocessed on a first request, even when
                // the bridge options are skipped for a continued browse.
                RemoteMIMBHelper.preProcessFileOptions(mimbDriver, xmiParamList);
                
            } catch (MimbErrorResponse mimbError) {
                ServerLogUtil.logCriticalError(mimbError);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(mimbError.getMessage()), mimbError);
            } catch (MimbAgentFault e) {
                ServerLogUtil.logCriticalError(e);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(e.getErrorMessage()), e);
            } catch (IOException e) {
                ServerLogUtil.logCriticalError(e);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(e.getMessage()), e);
            }
        }
        
        // The next section deals with making the initial RMI call. 
        
        BrowseType sbType = new BrowseType();
        
        if (directionTag.equalsIgnoreCase("import")) {
        	sbType.setDirection(DirectionType.IMPORT);
        } else {
        	sbType.setDirection(DirectionType.EXPORT);
        }

        sbType.setUserIdentity(mimbSession.getUserIdentity());
        
        sbType.setBridgeIdentifier(importBridgeId);
        
        sbType.setBrowseParameterIdentifier(parameterId);

        // Always sending in the import bridge info even though it may not have been populated.
        sbType.setBridgeParameter(initBridgeConfig(new BridgeRunConfigurationType(), importBridgeId, null, false, importParamList));
        // The preprocessed server path is only available on the first request; later requests fall
        // back to the local temp path.
        if (isFirstStartBrowse) {
        	sbType.setFile(xmiParamList.get(0).getValue());
        } else {
        	sbType.setFile(temporaryXmlFile.getAbsolutePath());
        }

        if (enableLogging) {
            sbType.setLogLevel(LogEvent.DEBUG);
        }
        
        StartMimbResponse startMimbResponse = null;
        
        try {
        	// The session is updated only after the server accepts the browse.
        	startMimbResponse = mimbDriver.getMimb().startBrowse(new StartBrowseRequest(sbType, null), getMimbToken());
        	
            // Storing the currently... user entered stuff in the session.
            if (isFirstStartBrowse) {
                // A continued first browse stores no bridge options, so the session keeps only the
                // output file option.
                mimbSession.setImportBridgeOptions((isContinueBrowse == false) ? importParamList : null);
                mimbSession.setExportXmiOptions(xmiParamList);
            } else {
                mimbSession.setImportBridgeOptions(null);
                mimbSession.setExportXmiOptions(null);
            }

    		// Save the temporary XML file in the mimbSession
    		mimbSession.getMimbCache().setRepoFile(temporaryXmlFile);
    		
	        // Create a process id and set it to session if doesn't have it yet.
	        if( mimbSession.getProcessId(mimbDriver.getMimbUrl()) == null ) {            
	            // Create a process ID.
	            CreateProcessRequest createProcessRequest = new CreateProcessRequest();
	            // Creates a process once per driver URL and stores its id under that URL.
	            StartMimbResponse startResponse = mimbDriver.getMimb().createProcess(createProcessRequest, getMimbToken());
	
	            //Set the process ID into session
	            mimbSession.setProcessId(mimbDriver.getMimbUrl(), startResponse.getMimbProcessId());
	        }
            
        } catch (UnknownHostException e) {
            throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimbDriver.getMimbUrl()));
        } catch (java.rmi.ConnectException e) {
            throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimbDriver.getMimbUrl()));
        } catch (java.rmi.AccessException e) {
            throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimbDriver.getMimbUrl()));
        } catch (MimbErrorResponse mimbError) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
                    .getMessage(mimbError.getErrorCode()), mimbError);
        } catch (MimbAgentFault e) {
            throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
                    .getMessage(e.getErrorMessage()), e);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        }



        
        // The browse id is also kept as the repository process id for later steps.
        mimbSession.getMimbCache().setRepoProcessId(startMimbResponse.getMimbProcessId());

        return startMimbResponse.getMimbProcessId();
	}
    
    /**
     * Starts a bridge test with the cached descriptors and HTTP values. No output file is
     * involved, so only the bridge options are uploaded on a first, non-continued request. Returns
     * the server's process id.
     */
    public String startTest(String importBridgeId, Map<String, String[]> map, 
    		boolean isFirstStartBrowse, boolean isContinueBrowse, MIMBSession mimbSession, String directionTag, boolean enableLogging)
    		throws CommandFaultException {
    	GetBridgeInformationResponseBridgeParameter[] bridgeParamList = null;
        
        // Put the import parameters from the HTTP request into the BridgeParameter array.
        
        if (directionTag.equalsIgnoreCase("import")) {
        	bridgeParamList = mimbSession.getMimbCache().getImportBridgeParameters();
        } else {
        	bridgeParamList = mimbSession.getMimbCache().getExportBridgeParameters();
        }
        
        // Same conversion as for browsing: bare parameter ids as keys, and a missing value aborts.
        ArrayList<BridgeParameterInfo> importParamList = prepareImportOptions(bridgeParamList, map);    	
    	
        // We need to upload the file parameters to the server if first request.
        if (isFirstStartBrowse) {
            try {
                if (! isContinueBrowse) {
                  // The upload happens only on a first, non-continued request; otherwise the
                  // values go to the server as given.
                  RemoteMIMBHelper.preProcessFileOptions(mimbDriver, importParamList);
                }
                
            } catch (MimbErrorResponse mimbError) {
                ServerLogUtil.logCriticalError(mimbError);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(mimbError.getMessage()), mimbError);
            } catch (MimbAgentFault e) {
                ServerLogUtil.logCriticalError(e);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(e.getErrorMessage()), e);
            } catch (IOException e) {
                ServerLogUtil.logCriticalError(e);
                throw new CommandFaultException(MIMBWEB.ERR_PREPROCESSING_FILES
                        .getMessage(e.getMessage()), e);
            }
        }
	
	      // The next section deals with making the initial RMI call. 
	      
	      TestType tType = new TestType();
	      
	      // "import", case-insensitive, selects IMPORT; any other tag selects EXPORT, matching the
	      // descriptor choice above.
	      if (directionTag.equalsIgnoreCase("import")) {
	    	  tType.setDirection(DirectionType.IMPORT);
	      } else {
	    	  tType.setDirection(DirectionType.EXPORT);
	      }
	
	      tType.setUserIdentity(mimbSession.getUserIdentity());
	      
	      tType.setBridgeIdentifier(importBridgeId);
	      
	      // Always sending in the import bridge info even though it may not have been populated.
	      tType.setBridgeParameter(initBridgeConfig(new BridgeRunConfigurationType(), importBridgeId, null, false, importParamList));
	
	      if (enableLogging) {
	    	  tType.setLogLevel(LogEvent.DEBUG);
	      }
	      
	      StartMimbResponse startMimbResponse = null;
	      
	      try {
	      	// The test starts before the session changes, so a remote failure leaves it untouched.
	      	startMimbResponse = mimbDriver.getMimb().startTest(new StartTestRequest(tType, null), getMimbToken());
	      	
	          // Storing the currently... user entered stuff in the session.  
	          mimbSession.setImportBridgeOptions(null);
	          // A test always clears the stored bridge and output options, unlike a browse, which
	          // keeps them on a first request.
	          mimbSession.setExportXmiOptions(null);
	
	      		
		        // Create a process id and set it to session if doesn't have it yet.
		        if( mimbSession.getProcessId(mimbDriver.getMimbUrl()) == null ) {            
		            // Create a process ID.
		            CreateProcessRequest createProcessRequest = new CreateProcessRequest();
		            // Creates and records a process under the driver URL only when the session has
		            // none yet.
		            StartMimbResponse startResponse = mimbDriver.getMimb().createProcess(createProcessRequest, getMimbToken());
		
		            //Set the process ID into session
		            mimbSession.setProcessId(mimbDriver.getMimbUrl(), startResponse.getMimbProcessId());
		        }
	          
	      } catch (UnknownHostException e) {
	          throw new CommandFaultException(MIMBWEB.ERR_UNKNOW_HOST.getMessage(mimbDriver.getMimbUrl()));
	      } catch (java.rmi.ConnectException e) {
	          throw new CommandFaultException(MIMBWEB.ERR_CONNECTION_FAILURE.getMessage(mimbDriver.getMimbUrl()));
	      } catch (java.rmi.AccessException e) {
	          throw new CommandFaultException(MIMBWEB.ERR_ACCESS_FAILURE.getMessage(mimbDriver.getMimbUrl()));
	      } catch (MimbErrorResponse mimbError) {
	          throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED_WITH_CODE
	                  .getMessage(mimbError.getErrorCode()), mimbError);
	      } catch (MimbAgentFault e) {
	          throw new CommandFaultException(WBCMN.ERR_EXECUTION_FAILED
	                  .getMessage(e.getErrorMessage()), e);
	      } catch (RemoteException e) {
	          throw new CommandFaultException(e);
	      }
	
	
	      
	      // The test's process id is stored as the repository process id and also returned.
	      mimbSession.getMimbCache().setRepoProcessId(startMimbResponse.getMimbProcessId());
	
	      return startMimbResponse.getMimbProcessId();
    }

    /**
     * Caller id passed with mimbDriver when getMimbToken requests the OEM license token.
     */
    private static final String mimbwebCallerId = "Meta Integration Model Bridge Web";

    /**
     * Orders mapping specifications by import name, with null names after named ones. For example,
     * "b", null, "a" sorts to "a", "b", null.
     */
    class MappingSpecImportComparator implements java.util.Comparator<MappingSpecificationClass> {
        public int compare(MappingSpecificationClass obj1, MappingSpecificationClass obj2) {
            if (obj1.getImportName() == null) {
                return 1;
            }
            if (obj2.getImportName() == null) {
                return -1;
            }
            return obj1.getImportName().compareTo(obj2.getImportName());
        }
    }

    /**
     * Same ordering rule as the import comparator, applied to the export name.
     */
    class MappingSpecExportComparator implements java.util.Comparator<MappingSpecificationClass> {
        public int compare(MappingSpecificationClass obj1, MappingSpecificationClass obj2) {
            if (obj1.getExportName() == null) {
                return 1;
            }
            if (obj2.getExportName() == null) {
                return -1;
            }
            return obj1.getExportName().compareTo(obj2.getExportName());
        }
    }

    /**
     * Same ordering rule applied to the MIR name: named entries compare with String.compareTo, and
     * null names go after them.
     */
    class MappingSpecMirComparator implements java.util.Comparator<MappingSpecificationClass> {
        public int compare(MappingSpecificationClass obj1, MappingSpecificationClass obj2) {
            if (obj1.getMirName() == null) {
                return 1;
            }
            if (obj2.getMirName() == null) {
                return -1;
            }
            return obj1.getMirName().compareTo(obj2.getMirName());
        }
    }

}
