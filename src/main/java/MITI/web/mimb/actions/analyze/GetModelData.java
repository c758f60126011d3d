/*
 * Returns the display objects for the node named by the node parameter as JSON. They are read from
 * the session's repository view, selected by the optional action parameter, and serialized with
 * UIDisplayObject.keys.
 */
package MITI.web.mimb.actions.analyze;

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

public class GetModelData extends AbstractJsonAction {
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
      MIMBApplication application, MIMBSession userSession) throws CommandFaultException, RequestParameterException {
      // This throws instead of returning an error, and the exception reaches AbstractAction, which
      // reports it as a JSON error.
      if (userSession == null) {
         throw new CommandFaultException(MIMBSession.getNullMessage());
      }

      DisplayObjectIdentifier node_identifier = parameters.getDisplayObjectIdentifier("node");
      String action = null;

      if (parameters.getString("action") != null) {
         action = parameters.getString("action");
      }

      try {
         // Get the model from the repository view...
         return (AppHelper.createJson(RepositoryViewHelper.getDisplayObjects(userSession.getRepositoryView(action),
            userSession.getLineage(null), null, node_identifier, false, false, false), UIDisplayObject.keys));
      } catch (AuthenticationException | AuthorizationException | ServiceException e) {
         // Service failures are returned as a JSON error string rather than thrown, so
         // AbstractJsonAction writes them as a normal reply and AbstractAction's handlers never
         // see them.
         return (AppHelper.createJsonizedError(e, parameters));
      }
   }
}
