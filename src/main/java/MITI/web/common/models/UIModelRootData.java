package MITI.web.common.models;

import MITI.web.common.AppHelper;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONStringer;

/**
 * The root of a model tree as the client opens it: the root object, whether the import holds several
 * models and this is the root of their folder structure, its diagram count, the lineage it allows and the
 * profile it is shown with. toString() gives the JSON sent.
 */
public class UIModelRootData {
	public boolean multiModel = false;
	public UIDisplayObject obj = null;
	public boolean isRootModel = false;
	public int diagramsCount = 0;
	public String scope = null;
	public boolean dataLineageAvailable = false;
	public boolean summaryLineageAvailable = false;
	public boolean transformationLineageAvailable = false;
	public String modelProfile = null;
	/** The profile that could not show the object, when another one was taken instead. */
	public String profileToFix = null;

	public UIModelRootData(boolean multiModel, UIDisplayObject obj, boolean isRootModel) {
		this.multiModel = multiModel;
		this.obj = obj;
		this.isRootModel = isRootModel;
	}

	@Override
	public String toString() {
		JSONStringer json = new JSONStringer();
		json.object();
		json.key("multiModel").value(multiModel);
		json.key("isRootModel").value(isRootModel);
		json.key("obj").value(new JSONArray(AppHelper.createJson(Collections.singletonList(obj), UIDisplayObject.keys)).get(0));
		json.key("diagramsCount").value(diagramsCount);
		json.key("scope").value(scope);
		json.key("dataLineageAvailable").value(dataLineageAvailable);
		json.key("summaryLineageAvailable").value(summaryLineageAvailable);
		json.key("transformationLineageAvailable").value(transformationLineageAvailable);
		json.key("modelProfile").value(modelProfile);
		json.key("porfileToFix").value(profileToFix);
		json.endObject();
		return json.toString();
	}
}
