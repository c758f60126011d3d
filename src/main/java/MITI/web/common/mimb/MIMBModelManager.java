package MITI.web.common.mimb;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFile;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.lineage.Lineage;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.server.services.search.Search;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an imported model, a MIR file, or a multi-model import, a folder holding the folder structure
 * file and one MIR file per model, and hands out the repository view, lineage and search over it. In a
 * folder each model entry of the structure names its model file, and the loaded model takes the entry's
 * place, so the structure and the models form one tree. Everything is loaded on first use.
 */
public class MIMBModelManager {
	private final File file;
	private MIRObject root;
	private final List<MIRModel> models = new ArrayList<MIRModel>();
	private final ArrayList<MIRObject> modelObjects = new ArrayList<MIRObject>();
	private RepositoryView repositoryView;
	private Lineage lineage;
	private Search search;

	public MIMBModelManager(File file) {
		this.file = file;
	}

	public ObjectDefinition getRoot() throws MIRException, ServiceException {
		loadAll();
		return definition(root);
	}

	public synchronized void loadAll() throws MIRException, ServiceException {
		if (root != null) {
			return;
		}
		if (file == null || !file.exists()) {
			throw new ServiceException("There is no imported model to load");
		}
		if (file.isDirectory()) {
			root = loadFolder();
		} else {
			MIRModel model = MIRFile.read(file, 1);
			models.add(model);
			root = model;
		}
		collect(root);
		repositoryView = new RepositoryView(root);
		lineage = new Lineage(repositoryView);
		search = new Search(repositoryView);
	}

	private MIRObject loadFolder() throws MIRException {
		File[] files = file.listFiles();
		Arrays.sort(files);
		MIRDirectoryStructureModel structure = null;
		Map<String, MIRModel> byFile = new HashMap<String, MIRModel>();
		for (int i = 0; i < files.length; i++) {
			MIRModel model = MIRFile.read(files[i], i + 1);
			if (model instanceof MIRDirectoryStructureModel) {
				structure = (MIRDirectoryStructureModel) model;
			} else {
				byFile.put(files[i].getName(), model);
			}
		}
		if (structure == null) {
			throw new MIRException("The folder " + file + " holds no folder structure file");
		}
		graft(structure, byFile);
		return structure;
	}

	private void graft(MIRObject parent, Map<String, MIRModel> byFile) {
		for (MIRObject child : new ArrayList<MIRObject>(parent.getChildren())) {
			MIRModel model = byFile.get(child.getProperties().get("file"));
			if (child instanceof MIRModel && model != null) {
				parent.replaceChild(child, model);
				models.add(model);
			} else {
				graft(child, byFile);
			}
		}
	}

	private void collect(MIRObject object) {
		modelObjects.add(object);
		for (MIRObject child : object.getChildren()) {
			collect(child);
		}
	}

	private static ObjectDefinition definition(MIRObject object) {
		return new ObjectDefinition(new ObjectIdentifier(object.getModelId(), object.getObjectId()),
				object.getElementType());
	}

	public RepositoryView getRepositoryView() {
		return repositoryView;
	}

	public Lineage getLineage() {
		return lineage;
	}

	public Search getSearch() {
		return search;
	}

	public ObjectDefinition loadDirectoryObject(DisplayObjectIdentifier id) throws ServiceException, MIRException {
		loadAll();
		MIRObject object = getMirObject(id);
		if (object == null) {
			throw new ServiceException("Unknown folder " + id.getModelId() + ":" + id.getObjectId());
		}
		return definition(object);
	}

	public ObjectDefinition[] getLoadedModelIds() throws ServiceException, MIRException {
		loadAll();
		ObjectDefinition[] ids = new ObjectDefinition[models.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = definition(models.get(i));
		}
		return ids;
	}

	/**
	 * Returns null for a null identifier, an unknown one, or before loading.
	 */
	public MIRObject getMirObject(ObjectIdentifier id) {
		return (id == null || repositoryView == null) ? null : repositoryView.getMirObject(id);
	}

	/**
	 * Every loaded object, in depth-first order.
	 */
	public List<MIRObject> getModelObjects() {
		return modelObjects;
	}
}
