/*
 * Lists the children of one repository tree node from the session's cached repository view. The
 * request's parentId names the node, and its relationships are fetched together with each related
 * object's native id attribute. Each related object is flattened into a UIRepositoryModelItem
 * holding its id, name, system type, type and display type, plus its native id when one came back.
 * The items are returned as a JSON list. Authentication, authorization and service failures are
 * rethrown wrapped in a CommandFaultException.
 */
package MITI.web.mimb.actions.importtab;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.external.AttributeSystemType;
import MITI.server.services.common.external.AttributeType;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.server.services.repositoryview.DisplayRelationship;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.UIRepositoryModelItem;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetCachedRepositoryTreeItems extends AbstractJsonAction
{
   /** @see AbstractJsonAction#runJsonCommand(HttpServletRequest, HttpServletResponse, RequestParameters, MIMBApplication, MIMBSession) **/
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
                                MIMBApplication application, MIMBSession session)throws CommandFaultException, RequestParameterException, 
                                CommandAlertException
   {
      // A missing or malformed parentId surfaces as the RequestParameterException this method
      // declares.
      DisplayObjectIdentifier parentId = parameters.getDisplayObjectIdentifier("parentId");
      
      try
      {
         // The attribute array requests only NATIVE_ID, which is why the first returned attribute
         // is read below as the native id.
         DisplayRelationship[] disRelArray = session.getMimbCache()
            .getRepositoryView().listRelationships(null, parentId, new AttributeType[]{AttributeSystemType.NATIVE_ID});
         List<UIRepositoryModelItem> modelItems = new ArrayList<>();

         for(DisplayRelationship rel : disRelArray)
         {
            UIRepositoryModelItem modelItem = new UIRepositoryModelItem();
            // The same id fills both the entity id and the display entity id of the item.
            modelItem.setEntityId(rel.getObj().getId());        
            modelItem.setDisplayEntityId(rel.getObj().getId());
            modelItem.setName(rel.getObj().getName());       
            modelItem.setSystemType(rel.getObj().getSystemType());        
            modelItem.setType(rel.getObj().getType().getId());
            modelItem.setDisplayType(rel.getObj().getType().getDisplayName());
            // When the object came back with no attributes, or with an empty list, the native id
            // stays unset on the item.
            if(rel.getObj().getAttributes() != null && rel.getObj().getAttributes().size() > 0 )
                  modelItem.setNativeId(rel.getObj().getAttributes().get(0).getValue());
            modelItems.add(modelItem);
         }
         
         // A node with no relationships yields an empty JSON list.
         return JsonUtil.serializeToJson(modelItems);
      }
      catch(AuthenticationException | AuthorizationException | ServiceException e)
      {
         throw new CommandFaultException(e);
      }
   }
}
