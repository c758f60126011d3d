/*
 * Handles two kinds of JSON request, chosen by which parameter is present. If "designLevel" has
 * any value, it returns only the session's diagram design level as {"designLevel": ...}.
 * Otherwise, if "objId" is present, it lists the diagrams attached to that object and appends the
 * design level, converted to its name, as the last array element. With neither parameter, the
 * method returns null. JSON and repository failures become CommandFaultException.
 */
package MITI.web.mimb.actions.diagram;

import MITI.sdk.MIRDesignLevelType;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.web.common.ObjectIdentifierHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.facades.DiagramDetails;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class GetDiagrams extends AbstractJsonAction{

	@Override
	public String runJsonCommand(HttpServletRequest request,
			HttpServletResponse response, RequestParameters params,
			MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException {
		String designLevel = params.getString("designLevel");
		String objId = params.getString("objId");
		// Only the presence of designLevel matters, since its value is never read, and it takes
		// precedence over objId.
		if (designLevel != null){
			JSONStringer jsonStringer = new JSONStringer();
			try{
				jsonStringer.object();
				// This branch writes the raw value from the session, whereas the list branch
				// writes MIRDesignLevelType.toString of it.
				jsonStringer.key("designLevel").value(session.getDiagramDesignLevel());
				jsonStringer.endObject();
			} catch (JSONException e) {
				throw new CommandFaultException(e);
			}
			return jsonStringer.toString();
		}
		else if (objId != null){
			List<DiagramDetails> diagramDetails;
			try {
				RepositoryView repositoryView = session.getRepositoryView("browse");
				diagramDetails = listDiagrams(repositoryView, objId);
				StringBuilder json = new StringBuilder(1024);

				//JSON
				json.append("[");
				for (int i = 0; (diagramDetails != null) && (i < diagramDetails.size()); i++){
					// A length above 1 means something follows "[", so commas fall only between
					// elements. Two diagrams give [{d1},{d2},{"designLevel":...}], and none gives
					// [{"designLevel":...}].
					if (json.length() > 1){
						json.append(',');
					}
					JSONObject jsonObject = new JSONObject();
					DiagramDetails dd = diagramDetails.get(i);
					jsonObject.put("name", dd.getDiagramName()).put("diagramId", dd.getDiagramId()).put("isDefault", dd.isDefault());
					json.append(jsonObject.toString());
				}
				if (json.length() > 1){
					json.append(',');
				}
				JSONObject jsonObject = new JSONObject();
				// The design level element is always appended last, even when the object has no
				// diagrams.
				jsonObject.put("designLevel", MIRDesignLevelType.toString(session.getDiagramDesignLevel()));
				json.append(jsonObject.toString());
				json.append("]");
				return json.toString();
			} catch (JSONException | AuthenticationException
					| AuthorizationException | ServiceException e) {
				throw new CommandFaultException(e);
			}		
		}
		return null;
	}
	
	/**
	 * Converts each display entity returned for objId into a DiagramDetails holding its serialized
	 * id and name, keeping the repository's order.
	 */
	private static List<DiagramDetails> listDiagrams(RepositoryView repositoryView, String objId) throws AuthenticationException, AuthorizationException, ServiceException
	{
		DisplayEntity[] diagrams = repositoryView.listDiagrams(null, ObjectIdentifierHelper.getObjectIdentifier(objId));
		List<DiagramDetails> result = new ArrayList<DiagramDetails>(1);
	    for (int i = 0; i < diagrams.length; i++)
			result.add(new DiagramDetails(ObjectIdentifierHelper.serializeDisplayObjectIdentifier(diagrams[i].getId()), diagrams[i].getName()));
		return result;
	}
}
