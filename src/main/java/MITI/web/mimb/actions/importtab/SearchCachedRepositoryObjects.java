/*
 * Searches the names of every model object held by the session cache's repository model manager,
 * ignoring case. A match is kept only if the repository view can give it a display entity. Each
 * kept match becomes a UIRepositoryModelItem with its id, name and type, plus its path through the
 * tree both as ids and as names, joined with "/". The response holds at most 50 items and also the
 * count of all kept matches, so the client can tell that results were cut off.
 */
package MITI.web.mimb.actions.importtab;

import MITI.sdk.MIRObject;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.web.common.ObjectIdentifierHelper;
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
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchCachedRepositoryObjects extends AbstractJsonAction
{
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
                                MIMBApplication application, MIMBSession session) throws CommandFaultException,
                                CommandAlertException, RequestParameterException
   {
      // An empty query matches every name, because every string contains the empty string.
      String query = parameters.getString("query");

      try
      {         
         List<UIRepositoryModelItem> entitiesFound = new ArrayList<UIRepositoryModelItem>();
         List<MIRObject> modelObjects = session.getMimbCache()
            .getRepositoryModelManager().getModelObjects();
         Iterator<MIRObject> iter = modelObjects.iterator();
         int totalSearchResults = 0;
         
         while(iter.hasNext())
         {
            MIRObject modelObject = iter.next();      
         
            // Both sides are lower-cased, so a query of "cust" matches a name such as
            // "CUSTOMER_Table".
            if(modelObject.getName().toLowerCase().contains(query.toLowerCase()))
            {
               ObjectIdentifier objId = new ObjectIdentifier(modelObject.getModelId(), modelObject.getObjectId());
               DisplayEntity displayEntityCheck = session.getMimbCache().getRepositoryView().getEntity(null, objId);      

               // Matches with no display entity are skipped and do not count toward the total.
               if (displayEntityCheck == null)
               {
                  continue;
               }
               
               List<String> pathByName = new ArrayList<String>();
               List<String> pathById = new ArrayList<String>();
                    
               DisplayEntity[] disEntityArray = session.getMimbCache()
                  .getRepositoryView().getEntityPath(null, objId, true);

               // Each path step adds a serialized display id and a name at the same position, so
               // both lists stay the same length.
               for (DisplayEntity disEnt : disEntityArray)
               {
                  pathById.add(ObjectIdentifierHelper.serializeDisplayObjectIdentifier(disEnt.getId()));
                  pathByName.add(disEnt.getName());
               }
                             
               UIRepositoryModelItem objectItem = new UIRepositoryModelItem();
               objectItem.setEntityId(displayEntityCheck.toEntity().getId());
               objectItem.setName(displayEntityCheck.toEntity().getName());
               objectItem.setSystemType(displayEntityCheck.toEntity().getEntityType().getSystemType());
               objectItem.setType(displayEntityCheck.toEntity().getEntityType().getId());
               objectItem.setDisplayType(displayEntityCheck.toEntity().getEntityType().getDisplayName());
               // For example, path names Repo, Model and Table become "Repo/Model/Table", and the
               // ids are joined in the same way.
               objectItem.setPathById(String.join("/", pathById));
               objectItem.setPathByName(String.join("/", pathByName));
               
               entitiesFound.add(objectItem);
            }
         }
         
         // The total is taken before truncation, so 73 kept matches produce 50 items with a
         // totalCount of 73.
         totalSearchResults = entitiesFound.size();
         
         // subList returns a view of the first 50 entries rather than a separate copy.
         if(entitiesFound.size() > 50)
            // Take the first 50 items of the entitiesFound list
            entitiesFound = entitiesFound.subList(0, 50);
         
         return JsonUtil.serializeToJson(new SearchCachedRepositoryObjectsResponse(entitiesFound, totalSearchResults));
      }
      catch (ServiceException | AuthenticationException | AuthorizationException e)
      {
         // Failures from the repository view are wrapped in CommandFaultException.
         throw new CommandFaultException(e);
      }
   }
}
