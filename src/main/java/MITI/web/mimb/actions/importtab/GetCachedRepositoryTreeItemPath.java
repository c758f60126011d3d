/*
 * Looks up a cached repository element by the request's nativeId, asks the session cache's
 * repository view for the chain of display entities that leads to that element, and returns that
 * chain as a JSON list of UI entities. An unknown nativeId gives an empty list, not an error.
 * Authentication, authorization and service failures are rethrown wrapped in a
 * CommandFaultException.
 */
package MITI.web.mimb.actions.importtab;

import MITI.sdk.MIRElement;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.UIBaseEntity;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetCachedRepositoryTreeItemPath extends AbstractJsonAction
{
   /** @see AbstractJsonAction#runJsonCommand(HttpServletRequest, HttpServletResponse, RequestParameters, MIMBApplication, MIMBSession) **/
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
                                MIMBApplication application, MIMBSession session)throws CommandFaultException, RequestParameterException, 
                                CommandAlertException
   {
      
      String nativeId = parameters.getString("nativeId");
      
      
      try
      {
         List<UIBaseEntity> entities = new ArrayList<>();
         // A null result means no cached element carries this native id, and the path lookup below
         // is then skipped.
         MIRElement element = session.getMimbCache().getObjectByNativeId(nativeId);
         
         if(element != null)
         {
            // The element's model id and object id together form the identifier that the
            // repository view understands.
            ObjectIdentifier objId = new ObjectIdentifier(element.getModelId(), element.getObjectId());
            DisplayEntity[] disEntityArray = session.getMimbCache()
               .getRepositoryView().getEntityPath(null, objId, true);

            // Entries are added in the order getEntityPath returns them, so the client receives
            // the path in that same order.
            for(DisplayEntity entity : disEntityArray)
            {
               entities.add(new UIBaseEntity(entity.toEntity()));
            }
         }
         
         // When no element was found, the empty list is still serialized and returned.
         return JsonUtil.serializeToJson(entities);
      }
      catch(AuthenticationException | AuthorizationException | ServiceException e)
      {
         throw new CommandFaultException(e);
      }
   }
}
