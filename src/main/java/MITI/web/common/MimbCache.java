package MITI.web.common;

import MITI.MIRException;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRObject;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.web.common.mimb.MIMBModelManager;

import java.io.File;

/**
 * The per-session cache of the bridge parameters last fetched for each direction, and of the last
 * repository browse: its file, its process and the model loaded from the file.
 */
public class MimbCache {
	private File repoFile;
	private String repoProcessId;
	private MIMBModelManager repositoryModelManager;
	private GetBridgeInformationResponseBridgeParameter[] importBridgeParameters;
	private GetBridgeInformationResponseBridgeParameter[] exportBridgeParameters;

	public MimbCache() {
	}

	public File getRepoFile() {
		return repoFile;
	}

	/**
	 * A new browse file deletes the previous one and drops the model loaded from it.
	 */
	public synchronized void setRepoFile(File repoFile) {
		if (this.repoFile != null) {
			this.repoFile.delete();
		}
		this.repoFile = repoFile;
		this.repositoryModelManager = null;
	}

	/**
	 * The cache keeps no multi-model file: a multi-model import stays in the session's temporary folder.
	 */
	public File getMultiModelFile() {
		return null;
	}

	public String getRepoProcessId() {
		return repoProcessId;
	}

	public void setRepoProcessId(String repoProcessId) {
		this.repoProcessId = repoProcessId;
	}

	public GetBridgeInformationResponseBridgeParameter[] getImportBridgeParameters() {
		return importBridgeParameters;
	}

	public void storeImportBridgeParameters(GetBridgeInformationResponseBridgeParameter[] parameters) {
		this.importBridgeParameters = parameters;
	}

	public GetBridgeInformationResponseBridgeParameter[] getExportBridgeParameters() {
		return exportBridgeParameters;
	}

	public void storeExportBridgeParameters(GetBridgeInformationResponseBridgeParameter[] parameters) {
		this.exportBridgeParameters = parameters;
	}

	private synchronized MIMBModelManager load() throws MIRException, ServiceException {
		if (repositoryModelManager == null) {
			repositoryModelManager = new MIMBModelManager(repoFile);
		}
		repositoryModelManager.loadAll();
		return repositoryModelManager;
	}

	public ObjectDefinition getRoot() throws MIRException, ServiceException {
		return load().getRoot();
	}

	/**
	 * The model of the browse file, loaded on first use; a file that cannot be loaded gives an
	 * IllegalStateException.
	 */
	public MIMBModelManager getRepositoryModelManager() {
		try {
			return load();
		} catch (MIRException | ServiceException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public RepositoryView getRepositoryView() {
		return getRepositoryModelManager().getRepositoryView();
	}

	/**
	 * The first object of the browse file with that native id; null for a null or empty id or none.
	 */
	public MIRElement getObjectByNativeId(String nativeId) {
		if (nativeId == null || nativeId.isEmpty()) {
			return null;
		}
		for (MIRObject object : getRepositoryModelManager().getModelObjects()) {
			if (object instanceof MIRElement && nativeId.equals(((MIRElement) object).getNativeId())) {
				return (MIRElement) object;
			}
		}
		return null;
	}
}
