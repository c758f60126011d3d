/*
 * Wraps the objectId parameter in a DisplayObjectIdentifier and asks RepositoryViewHelper for its
 * path relative to rootId in the session's default repository view. The answer is written with a
 * JSONStringer.
 */
package MITI.web.mimb.actions.analyze;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.web.common.RepositoryViewHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.models.UIMIRObject;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * GetModelPathData returns the path of an object relative to the given root, along with its content id and content
 * type, as JSON.
 */
public class GetModelPathData extends AbstractJsonAction {
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
      MIMBApplication application, MIMBSession userSession) throws CommandFaultException, RequestParameterException {
      ObjectIdentifier node_identifier = parameters.getObjectIdentifier("objectId");
      String rootId = parameters.getString("rootId");
      UIMIRObject uiMirObject = null;
      JSONStringer json = new JSONStringer();

      try {
         DisplayObjectIdentifier displayObjectIdentifier = new DisplayObjectIdentifier(node_identifier);

         // Get the model from the repository view...
         uiMirObject = RepositoryViewHelper.getPathById(userSession.getRepositoryView(null), null, displayObjectIdentifier, rootId, false, true, false);
         // The object is opened before the null check, so when no path is found the reply is the
         // empty object {} rather than an error.
         json.object();

         if (uiMirObject != null) {
            // Keys are written only for a found object, giving a reply of the form
            // {"objPath":…,"contentId":…,"contentType":…}.
            json.key("objPath").value(uiMirObject.getObjectPath());
            json.key("contentId").value(uiMirObject.getcId());
            json.key("contentType").value(uiMirObject.getcType());
         }

         json.endObject();
      } catch (JSONException | AuthenticationException | AuthorizationException | ServiceException e) {
         // JSON building and service failures alike are wrapped so that AbstractAction reports
         // them as JSON errors.
         throw new CommandFaultException(e);
      }

      return (json.toString());
   }
}
