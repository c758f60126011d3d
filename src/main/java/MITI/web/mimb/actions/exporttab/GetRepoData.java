/*
 * Returns as JSON the display objects under the repository node named by the node parameter, read
 * through the session's repository view and lineage. Authentication, authorization and service
 * failures are each wrapped in a CommandFaultException.
 */
package MITI.web.mimb.actions.exporttab;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.web.common.AppHelper;
import MITI.web.common.RepositoryViewHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.models.UIDisplayObject;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetRepoData extends AbstractJsonAction {

	@Override
	public String runJsonCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params,
			MIMBApplication app, MIMBSession session) throws CommandFaultException, RequestParameterException {
		
        DisplayObjectIdentifier entityID = params.getDisplayObjectIdentifier("node");
        try {
			// The view and the lineage are both looked up under the same "repository" key, and the
			// objects are turned into JSON with the field names in UIDisplayObject.keys.
			return AppHelper.createJson(RepositoryViewHelper.getDisplayObjects(session.getRepositoryView("repository"), session.getLineage("repository"), null, entityID, true, false, true),UIDisplayObject.keys);
		} catch (AuthenticationException | AuthorizationException | ServiceException e) {
			throw new CommandFaultException(e);
		}
	}


}
