/*
 * Describes the root object the client should open, as UIModelRootData. The root comes either from
 * a versionId (a system or folder in the repository) or from the session's root for the given
 * scope. It is then resolved to a display object under a profile chosen by
 * Profiles.getRightProfile, with a retry under the Meta Integration profile when that lookup finds
 * nothing. Outside the repository scope it also adds the diagram count and which lineage overviews
 * are available. Any exception becomes a CommandFaultException.
 */
package MITI.web.mimb.actions.analyze;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRModel;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.lineage.Lineage;
import MITI.server.services.lineage.TraceCapabilities;
import MITI.server.services.lineage.TraceType;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.web.common.AppHelper;
import MITI.web.common.ObjectIdentifierHelper;
import MITI.web.common.Profiles;
import MITI.web.common.RepositoryViewHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.models.UIDisplayObject;
import MITI.web.common.models.UIModelRootData;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.BridgeInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetRepoRootData extends AbstractJsonAction {

	@Override
	public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException {
		String selected = params.getString("profile");
		String modelType = params.getString("modelType");
		String versionObjectStr = params.getString("versionId");
		String scope = params.getString("action");
		ObjectDefinition root = null;
		boolean multiModel = false;
		boolean isRootModel = false;
		String versionObject = null;
		try {
			RepositoryView repo = null;
			Lineage lineage = null;
			// 157: XMI model type
			if(versionObjectStr != null && (modelType == null || !modelType.equals(MIRElementType.toString((short) 157)))){
				// In this branch the repository view and lineage for the scope are taken up front,
				// and versionObject stays set so the object path is filled in later. If the object
				// is neither a system nor a folder, root stays null.
				versionObject = versionObjectStr;
				repo = session.getRepositoryView(scope);
				lineage = session.getLineage(scope);			
				UIDisplayObject obj = RepositoryViewHelper.getDisplayObject(repo, lineage, null, versionObject);
				DisplayObjectIdentifier displayObjectIdentifier = ObjectIdentifierHelper.getDisplayObjectIdentifier(obj.objId);
				ObjectDefinition modelOD = new ObjectDefinition(displayObjectIdentifier, (short) -1); // TODO think about types
				// 9: system, 6: folder
				if(AppHelper.getSystemType(9).equalsIgnoreCase(obj.mitiType)){
					root = modelOD;
				}
				else if(AppHelper.getSystemType(6).equalsIgnoreCase(obj.mitiType)){
					root = session.loadDirectoryObject(displayObjectIdentifier);					
				}
			}
			else
			{
				// This branch runs when no versionId is sent or when the model type is XMI;
				// multiModel and isRootModel can only become true here.
				root = session.getRoot(scope);
				if (!scope.equalsIgnoreCase("repository")) {
				    BridgeInfo importBridge = session.getImportBridge();
                    // multiModel is set only for a MODEL root imported by a bridge that reports
                    // itself as multi-model; isRootModel also requires the loaded model to be a
                    // directory structure model.
                    if (importBridge != null && importBridge.isMultiModel() && root.getObjectType() == MIRElementType.MODEL){
						multiModel = true;
						MIRModel loadModel = session.getMirModel(root);
						if(loadModel instanceof MIRDirectoryStructureModel){
						    // 0: root directory structure type
						    isRootModel = ((MIRDirectoryStructureModel)loadModel).getType() == 0;
						}						
					}
				}
			}			
			// The else branch leaves the view and lineage null, so they are filled in here for the
			// scope.
			if(repo == null){
				repo = session.getRepositoryView(scope);
			}
			
			if(lineage == null){
				lineage = session.getLineage(scope);
			}
			selected = Profiles.getRightProfile(selected, session.getRepositoryView(scope), null, ObjectIdentifierHelper.serializeObjectIdentifier(root), false);
			UIDisplayObject obj = RepositoryViewHelper.getDisplayObject(repo, lineage, null, ObjectIdentifierHelper.serializeObjectDefinition(root));
			String currentProfile = "";
			// If the object cannot be shown under the resolved profile, that profile is kept in
			// profileToFix. The lookup is then retried under the Meta Integration profile on the
			// default repository view.
			if(obj == null){
				currentProfile = selected;
				selected = "Meta Integration";
				repo = session.getRepositoryView(null);
				// The fallback sets the profiling type on the view obtained for a null scope
				// rather than on the scope's view, and it reuses the same lineage.
				repo.setProfilingType(RepositoryView.ProfilingType.META_INTEGRATION);
				obj = RepositoryViewHelper.getDisplayObject(repo, lineage, null, ObjectIdentifierHelper.serializeObjectDefinition(root));
			}
			if (versionObject != null){
				// For a version request, the path is resolved from the version's display
				// identifier through the null-scope view and overwrites obj.objectPath.
				obj.objectPath = RepositoryViewHelper.getPathByName(session.getRepositoryView(null), null, ObjectIdentifierHelper.getDisplayObjectIdentifier(versionObject), null, false).getObjectPath();			
			}
			
			UIModelRootData data = new UIModelRootData(multiModel, obj, isRootModel);
			if(!"repository".equalsIgnoreCase(scope)) {				
				data.diagramsCount = RepositoryViewHelper.getDiagramObjectsCount(session.getRepositoryView(scope), null, ObjectIdentifierHelper.serializeObjectDefinition(root));				
				// Lineage
				final DisplayEntity entity = session.getRepositoryView(scope).getEntity(null, root);
				// Trace capabilities are asked of the null-scope lineage, while the entity itself
				// is read through the scope's view; each boolean below says whether the matching
				// overview type is among the capability types.
				final TraceCapabilities traceCapabilities = session.getLineage(null).getTraceCapabilities(null, entity.toEntity());
				
				data.scope = traceCapabilities.getScope().toString(); 
				data.dataLineageAvailable = traceCapabilities.getTypes().contains(TraceType.DATA_OVERVIEW);
				data.summaryLineageAvailable = traceCapabilities.getTypes().contains(TraceType.SUMMARY_OVERVIEW);
				data.transformationLineageAvailable = traceCapabilities.getTypes().contains(TraceType.TRANSFORMATION_OVERVIEW);
			}
			data.modelProfile = selected;
			// profileToFix stays empty when the first lookup succeeded, and modelProfile then
			// holds the profile resolved for the root.
			data.profileToFix = currentProfile;
			
			return data.toString();
		} catch (Exception e) {
			throw new CommandFaultException(e);
		}
	}
	
}
