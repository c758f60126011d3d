/*
 * Loads one diagram from the repository view by the "diagramId" parameter and returns it as JSON,
 * together with that id and, when the repository reports one, the name of its parent entity. The
 * repository diagram is converted for the UI through DiagramUtil.createUIDiagram before
 * serialization. Authentication, authorization and service failures come back as a JSON error
 * string instead of being thrown.
 */
package MITI.web.mimb.actions.diagram;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.diagram.DiagramUtil;
import MITI.web.common.models.diagram.GetDiagramResponse;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gets diagram by its identifier.
 */
public class GetDiagram extends AbstractJsonAction
{
	@Override
	public String runJsonCommand(HttpServletRequest request,
			HttpServletResponse response, RequestParameters params,
			MIMBApplication application, MIMBSession session)
			throws CommandFaultException, RequestParameterException
	{
		ObjectIdentifier diagramId = params.getObjectIdentifier("diagramId");
		RepositoryView repositoryView = session.getRepositoryView(null);
		
		GetDiagramResponse result = new GetDiagramResponse();
		result.setDiagramId(diagramId);

		try {
			// The parent lookup runs before the diagram load; a failure in either step produces
			// the error response.
			DisplayEntity parentEntity = repositoryView.getParentEntity(null, diagramId);				
			// Without a parent entity, no parent name is set on the response.
			if (parentEntity != null)
				result.setParentName(parentEntity.getName());		
			result.setDiagram(DiagramUtil.createUIDiagram(repositoryView.loadDiagram(null, diagramId, true)));
			return JsonUtil.serializeToJson(result);
			
		} catch (AuthenticationException | AuthorizationException
				| ServiceException e) {
			return AppHelper.createJsonizedError(e, params);
		}
	}

}
