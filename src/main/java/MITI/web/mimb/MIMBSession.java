/*
 * Holds one user's MIMB web session state: temporary XMI model files, model managers built lazily
 * from them, a repository cache, import/export service facades cached by name, job process IDs by
 * scenario path, bridge option lists and diagram settings. The action-taking methods route the
 * same way: "browse", "diagram" and "lineage" go to the subset file or manager when one exists,
 * "repository" goes to the MimbCache, and anything else goes to the main file or manager.
 * Replacing a temporary file deletes the old one and drops its manager, so the next getRoot call
 * rebuilds it. The repo-manager methods use the main manager directly, so getRoot must have built
 * it first.
 */
package MITI.web.mimb;

import MITI.MIRException;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.lineage.Lineage;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.server.services.search.Search;
import MITI.web.common.DownloadFileStuff;
import MITI.web.common.MimbCache;
import MITI.web.common.ObjectIdentifierHelper;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.common.mimb.MIMBModelManager;
import MITI.web.common.models.BridgeParameterInfo;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.BridgeInfo;
import MITI.web.mimb.models.UIRemoteHost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MIMBSession
{	// Mimb stuff
	public static final String MIMBPathToken   	= "miti.mimbwebservices.url";
	public static final String MIMBPathDefault 	= "__MITI_MIMBWEBSERVICES_URL__";
	public static String        MIMBImages      = "/images/";
	/**
	 * Static, so one value is shared by every session; it is set through setLocalMimbPath.
	 */
	protected static String     LocalMimbPath   = null;

	// Mimb import/export service facades
	private Hashtable<String, MIMBServiceImportFacade> hashImportFacades = new  Hashtable<String, MIMBServiceImportFacade>();
	/**
	 * Facades are created on first request per name and reused for the rest of the session.
	 */
	private Hashtable<String, MIMBServiceExportFacade> hashExportFacades = new  Hashtable<String, MIMBServiceExportFacade>();

	// Mimb job process ID's
	private Hashtable<String, String> hashProcessIds = new  Hashtable<String, String>();

	//folder with uploaded files
	private File uploadedFilesDir = null;
	
	private BridgeInfo importBridgeData = null;
	// Most recently downloaded temporary files
	private File tmpXmiFile = null;
	/**
	 * When set, this file takes the place of tmpXmiFile for the browse, diagram and lineage
	 * actions.
	 */
	private File subsetTmpXmi = null;
	
	// Temporary bridge option settings
	private ArrayList<BridgeParameterInfo> importBridgeOptions = null;
	private ArrayList<BridgeParameterInfo> exportXmiOptions = null;
	private ArrayList<BridgeParameterInfo> exportBridgeOptions = null;	
	private ArrayList<BridgeParameterInfo> importXmiOptions = null;
	
	private boolean isDownloadScenario = false;
	private DownloadFileStuff downloadedFiles;

	private String  currentView = "MIR";
	
	/**
	 * Starts equal to the constructor's identity and stays fixed, so updateUserIdentity can
	 * rebuild the identity from it each time.
	 */
	private String userHostName = null;
	private String userIdentity = null;  // user identity:  see getUserIdentity()
	private ArrayList<UIRemoteHost> tempRemoteHosts = new ArrayList<UIRemoteHost>();
 
	private byte diagramDesignLevel = 0;
    private boolean diagramShowLabels = false;
    
    //context path of the server
    private String contextPath;
    
    private boolean doneProcessing = false;
	
    //repo view cache
    private MimbCache mimbCache = null;
    /**
     * Built lazily by getRoot from tmpXmiFile and reset to null whenever that file is replaced;
     * the subset manager follows the same pattern with subsetTmpXmi.
     */
    private MIMBModelManager mainModelManager = null;
    private MIMBModelManager subsetModelManager = null;
    
/**
 * The same identity string seeds both the host name and the current identity.
 */
public MIMBSession(String identity)
{	userIdentity = identity;
	userHostName = identity;
	mimbCache = new MimbCache();
}

public static void setLocalMimbPath(String pathValue)
{	LocalMimbPath = pathValue;
}

public static String getLocalMimbPath()
{	return LocalMimbPath;
}

	/**
	 * Deletes the folder of the previous file: the parent folder when the old path is a file,
	 * otherwise the path itself. Only its direct entries are deleted before the folder, and delete
	 * results are ignored. Passing null, as finalize does, only cleans up.
	 */
	public void setTmpXmiFile(File tmpFilePath)
	{	if (tmpXmiFile != null)
		{	File tmpFileDir = null;
			if (tmpXmiFile.isFile())
				tmpFileDir = tmpXmiFile.getParentFile();
			else
				tmpFileDir = tmpXmiFile;
			
			final File files[] = tmpFileDir.listFiles();
			// listFiles returns null when the path is not a readable directory, for example when
			// the old path no longer exists.
			if (files != null)
			{	for (int i = 0; i < files.length; i++)
				{	files[i].delete();
				}
			}
			tmpFileDir.delete();
			// Drops the manager built on the old file so getRoot builds a new one from the
			// replacement.
			mainModelManager = null;		
		}
		this.tmpXmiFile = tmpFilePath;
	}
	
	public File getTmpXmiFile()
	{	return tmpXmiFile;
	}
	
	/**
	 * Unlike setTmpXmiFile, only the old subset file itself is deleted, not its folder.
	 */
	public void setSubsetXmiFile(File tmpFilePath)
	{	if (subsetTmpXmi != null)
		{	subsetTmpXmi.delete();
			subsetModelManager = null;
		}
		this.subsetTmpXmi = tmpFilePath;
	}
	
	public File getSubsetXmiFile()
	{	return subsetTmpXmi;
	}		
	
	/**
	 * Falls back to the main temporary file when no subset file is set.
	 */
	public File getSubsetXmiFilePath()
	{	if (subsetTmpXmi != null)
		 return subsetTmpXmi;
		else 
		  return getTmpXmiFile();
	}	
	
/**
 * Returns the user identity.
 */
public String getUserIdentity() 
{	return userIdentity;
}

/**
 * Sets the user identity to the session id appended to the hostname.
 */
public void updateUserIdentity(String session_id)
{	String new_identity = userHostName + "_" + session_id;
	// For example, host "hostA" and session "42" give "hostA_42"; repeated calls replace the
	// suffix rather than appending to it.
	userIdentity = new_identity;
}
public File getActionFile(String action)
{
	// action must not be null because equalsIgnoreCase is called on it. Browse, diagram or lineage
	// with no subset file falls through to the final else and returns the main file. Besides
	// those, only "repository" and "multmodel" pick a different file, both from the cache.
	if (( action.equalsIgnoreCase("browse") || action.equalsIgnoreCase("diagram") ||
			action.equalsIgnoreCase("lineage")) && (getSubsetXmiFile() != null))
		return getSubsetXmiFile();
		else
			if(action.equalsIgnoreCase("repository"))
				return getMimbCache().getRepoFile();
			else 
				if(action.equalsIgnoreCase("multmodel"))
					return getMimbCache().getMultiModelFile();
					else
						return getTmpXmiFile();
	
}

/**
 * This method sets the directory with uploaded files, after deleting the earlier one.
 */
public void setUploadedFilesDir(File dir) throws IOException
{	deleteFile(this.uploadedFilesDir);
	// The old folder is deleted recursively first; if that throws, the field keeps its old value.
	this.uploadedFilesDir = dir;
}

public File getUploadedFilesDir()
{	return uploadedFilesDir;
}

/**
 * Deletes depth-first so folders are empty before their own delete. A null or missing file counts
 * as success. The first child that cannot be deleted stops the walk and returns false, leaving the
 * remaining entries in place.
 */
public boolean deleteFile(File fileToDelete) throws IOException
{	if ((fileToDelete != null) && (fileToDelete.exists()))
	{	if (fileToDelete.isDirectory())
		{	File[] files = fileToDelete.listFiles();
			if (files != null)
			{	for (int i = 0; i < files.length; i++)
				{	if(!deleteFile(files[i]))
						return false;
				}
			}
		}
		if(fileToDelete.delete())
			return true;
		else
			return false;
	}
	else
		return true;
}

// ===========================================================================

/**
 * This method returns the "session expired" message.
 */
public static String getNullMessage()
{   return "Your session has expired. Please refresh the browser.";
}

// ===========================================================================
/**
 * This method returns the mimb export service facade with the given
 * export facade name.
 */
public MIMBServiceExportFacade getExportFacade(String export_facade_name)
{	MIMBServiceExportFacade export_facade = hashExportFacades.get( export_facade_name);
	// A name is cached only after its facade is built successfully.
	if (export_facade == null)
	{	try
		{	export_facade = new MIMBServiceExportFacade(export_facade_name);
			hashExportFacades.put(export_facade_name, export_facade);
		} catch (CommandFaultException e) {
			// A failed build returns null and caches nothing, so the next call for that name tries
			// again.
			return null;
		}
	}
	return export_facade;
}

// ===========================================================================

/**
 * This method returns the mimb import service facade with the given
 * import facade name.
 */
public MIMBServiceImportFacade getImportFacade(String import_facade_name)
{	MIMBServiceImportFacade import_facade = hashImportFacades.get(import_facade_name);
	if (import_facade == null)
	{	try
		{	import_facade = new MIMBServiceImportFacade(import_facade_name);
			hashImportFacades.put(import_facade_name, import_facade);
		} catch (CommandFaultException e) {
			return null;
		}
	}
	return import_facade;
}

// ===========================================================================

/**
 * This method returns the job process ID for checking the
 * job processing status of the given bridge scenario.
 */
public String getProcessId( String scenario_path)
{	if (hashProcessIds.containsKey(scenario_path))
		return hashProcessIds.get(scenario_path);
	else
		return null;
}

/**
 * This method adds the job process ID for checking the
 * job processing status of the given bridge scenario.
 * If the process ID is null, then the PID is removed.
 */
public void setProcessId( String scenario_path, String process_id)
{	if (process_id == null)
		hashProcessIds.remove(scenario_path);
	else
		hashProcessIds.put(scenario_path, process_id);
}

/**
 * This method clears job process id's.
 */
public void clearProcessId()
{	hashProcessIds.clear();
}

// ===========================================================================
public static String getURL(String value)
{	if ((value == null) || value.equals("localhost"))
		return null;
	// Both null and the literal "localhost" map to null; any other value is returned unchanged.
	return value;
}

// ===========================================================================

protected void finalize()
{	setTmpXmiFile(null);
	setSubsetXmiFile(null);
	try {
		setUploadedFilesDir(null);
	} catch (IOException ex) {
		ServerLogUtil.logCriticalError(ex);
	}
}

	/**
	 * The option lists are stored and returned as the same list objects, so a caller's changes to
	 * a returned list show up in the session.
	 */
	public ArrayList<BridgeParameterInfo> getExportBridgeOptions()
	{	return this.exportBridgeOptions ;
	}
	public void setExportBridgeOptions(ArrayList<BridgeParameterInfo> exportBridgeOptions)
	{	this.exportBridgeOptions = exportBridgeOptions;
	}
	
	public ArrayList<BridgeParameterInfo> getExportXmiOptions()
	{	return this.exportXmiOptions ;
	}
	public void setExportXmiOptions(ArrayList<BridgeParameterInfo> exportXmiOptions)
	{	this.exportXmiOptions = exportXmiOptions;
	}	
	
	public ArrayList<BridgeParameterInfo> getImportBridgeOptions()
	{	return this.importBridgeOptions ;
	}
	public void setImportBridgeOptions(ArrayList<BridgeParameterInfo> importBridgeOptions)
	{	this.importBridgeOptions= importBridgeOptions;
	}
	
	public ArrayList<BridgeParameterInfo> getImportXmiOptions()
	{	return this.importXmiOptions ;
	}
	public void setImportXmiOptions(ArrayList<BridgeParameterInfo> importXmiOptions)
	{	this.importXmiOptions= importXmiOptions;
	}	
	public void setDownloadedFiles(DownloadFileStuff downloadedFiles)
	{
		this.downloadedFiles =downloadedFiles;
	}
	public DownloadFileStuff getDownloadedFiles()
	{
		return downloadedFiles;
	}
	public void addRemoteHost(String hostId, String name, String url)
    {	UIRemoteHost newHost = new UIRemoteHost();
    	newHost.setHostId(hostId);
    	newHost.setName(name);
    	newHost.setUrl(url);
    	tempRemoteHosts.add(newHost);   	
    }
	public ArrayList<UIRemoteHost> getTempRemoteHosts()
	{	return this.tempRemoteHosts ;
	}
	
	public boolean isDownloadScenario()
	{
		return isDownloadScenario;
	}
	public void setDownloadScenario(boolean downloadScenario)
	{
		this.isDownloadScenario = downloadScenario;
	}
	public BridgeInfo getImportBridge()
	{	return importBridgeData;
	}
	public void setImportBridge(BridgeInfo bridge)
	{	this.importBridgeData = bridge;
	}

	public void setCurrentView(String currentView) {
		this.currentView = currentView;
	}

	public String getCurrentView() {
		return this.currentView;
	}
	public byte getDiagramDesignLevel()
    {   return diagramDesignLevel;
    }

    public void setDiagramDesignLevel(byte level)
    {   this.diagramDesignLevel = level;
    }
    
    public boolean getDiagramShowLabels()
    {   return diagramShowLabels;
    }

    public void setDiagramShowLabels(boolean showLabels)
    {   this.diagramShowLabels = showLabels;
    }
	
    public void setContextRoot(String contextPath)
    {   this.contextPath = contextPath;
    }
    
    public String getContextRoot()
    {   return this.contextPath;
    }
    
    public boolean isDoneProcessing()
    {
    	return doneProcessing;
    }
    public void setDoneProcessing(boolean doneProcessing)
    {
    	this.doneProcessing = doneProcessing;
    }
    public ObjectDefinition getRoot(String action) throws MIRException, ServiceException
	{
    	// The subset check here uses the subset file, so the subset manager is built on first use.
    	// Any action other than these three and "repository", "multmodel" included, builds or
    	// reuses the main manager from tmpXmiFile. For example, "diagram" with no subset file
    	// returns the main root.
    	if (( action.equalsIgnoreCase("browse") || action.equalsIgnoreCase("diagram") ||
			action.equalsIgnoreCase("lineage")) && (getSubsetXmiFile() != null))
    	{
    		if (subsetModelManager == null)
    		{	subsetModelManager = new MIMBModelManager(getSubsetXmiFile());
    		}
    		return subsetModelManager.getRoot();
    	}
    	else
		{	if(action.equalsIgnoreCase("repository"))
				return getMimbCache().getRoot();
			else 
			{	if (mainModelManager == null)
				{	mainModelManager = new MIMBModelManager(getTmpXmiFile());
				}
				return mainModelManager.getRoot();
			}
		}
	}
    
    /**
     * "repository" is rejected because cached repository data is not held in a model manager here.
     * This method does not create managers; it loads only those getRoot has already built. For
     * browse, diagram or lineage both managers load, and for other actions only the main one does.
     */
    public void loadAllModels(String action) throws ServiceException, MIRException, CommandAlertException
    {	if(action.equalsIgnoreCase("repository"))
		{	throw new CommandAlertException("Invalid action type!");
		}
		else 
		{	if (( action.equalsIgnoreCase("browse") || action.equalsIgnoreCase("diagram") ||
					action.equalsIgnoreCase("lineage")) && (subsetModelManager != null))
		    {	subsetModelManager.loadAll();
		    }
		    
		    if (mainModelManager != null)
			{	mainModelManager.loadAll();
			}
		}
    }
    
    /**
     * The subset branch tests the subset manager rather than the subset file, so the subset view
     * is used only after getRoot has built that manager. A null action goes straight to the main
     * manager.
     */
    public RepositoryView getRepositoryView(String action)
	{	if (action == null)
			return mainModelManager.getRepositoryView();
		else 
			if (( action.equalsIgnoreCase("browse") || action.equalsIgnoreCase("diagram") ||
				action.equalsIgnoreCase("lineage")) && (subsetModelManager != null))
			return subsetModelManager.getRepositoryView();
		else
			if(action.equalsIgnoreCase("repository"))
				return getMimbCache().getRepositoryView();
			else
				return  mainModelManager.getRepositoryView();
	}
    
    public Lineage getLineage(String action)
	{
    	// A null action returns null when no main manager exists yet. "repository" always gives
    	// null, because lineage comes only from model managers.
    	if (action == null)
    		return mainModelManager != null ? mainModelManager.getLineage() : null;
    	else
    		if (( action.equalsIgnoreCase("browse") || action.equalsIgnoreCase("diagram") ||
			action.equalsIgnoreCase("lineage")) && (subsetModelManager != null))
    			return subsetModelManager.getLineage();
    		else
    			if(action.equalsIgnoreCase("repository"))
    				return null;
    			else
    				return  mainModelManager.getLineage();
	}
    
    public Search getSearch(String action)
	{
    	// Routes like getLineage: a null action goes to the main manager, and "repository" yields
    	// null.
    	if (action == null)
    		return mainModelManager.getSearch();
    	else
    	
    		if (( action.equalsIgnoreCase("browse") || action.equalsIgnoreCase("diagram") ||
			action.equalsIgnoreCase("lineage")) && (subsetModelManager != null))
    			return subsetModelManager.getSearch();
    		else
    			if(action.equalsIgnoreCase("repository"))
    				return null;
    			else
    				return  mainModelManager.getSearch();
	}
    
    public MimbCache getMimbCache()
    {
    	return mimbCache;
    }
   
	//repo manager methods	
	public ObjectDefinition loadDirectoryObject(DisplayObjectIdentifier displayObjectId)
		throws ServiceException, MIRException
    {
    	// Always reads through the main manager, even when a subset file is active.
    	return mainModelManager.loadDirectoryObject(displayObjectId);
    }
    
    public ObjectDefinition[] getAllModels() throws ServiceException, MIRException
    {
    	// Loads every model first, so the returned IDs cover all models in the main file, not just
    	// those opened so far.
    	mainModelManager.loadAll();
    	return mainModelManager.getLoadedModelIds();
    }
    
    public MIRModel getMirModel(ObjectDefinition modelId)
    {
    	// The cast expects modelId to name a model object.
    	return (MIRModel) mainModelManager.getMirObject(modelId);
    }
    
    public MIRObject getObjectById(String objectIdAsString)
    {
    	// A string that cannot be parsed into an identifier returns null without touching the
    	// model manager.
    	ObjectIdentifier objectIdentifier = ObjectIdentifierHelper.getObjectIdentifier(objectIdAsString);
    	if(objectIdentifier == null)
    	{
    		return null;
    	}
    	
    	return mainModelManager.getMirObject(objectIdentifier);
    }
    
    public MIRElement getObjectByNativeId(String nativeId)
    {
    	if (nativeId == null || nativeId.isEmpty()) 
    		return null;
    	// Linear scan over the main manager's objects, skipping any that are not MIRElement. The
    	// first element whose native ID matches wins, and null comes back when none matches.
    	List<MIRObject> modelObjects = mainModelManager.getModelObjects();
    	for(MIRObject modelObject : modelObjects)
    	{
    		if(modelObject instanceof MIRElement)
    		{
    			MIRElement element = (MIRElement) modelObject;
    			if(nativeId.equals(element.getNativeId()))
    			{
    				return element;
    			}
    		}
    	}
    	
    	return null;
    }
    //not super type safe 
    private Hashtable<String, Object> _cacheObject = new Hashtable<String, Object>();
	/**
	 * Holds arbitrary values under string keys; Hashtable throws NullPointerException for a null
	 * key or value.
	 */
	public void setCache(String key, Object obj)
	{
		_cacheObject.put(key, obj);
	}

	public Object getCache(String key)
	{
		return _cacheObject.get(key);
	}
}
