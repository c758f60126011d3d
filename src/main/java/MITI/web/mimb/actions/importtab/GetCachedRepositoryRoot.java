package MITI.web.mimb.actions.importtab;

import MITI.MIRException;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectDefinition;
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns the root of the session's cached repository as a single JSON entity.
 */
public class GetCachedRepositoryRoot extends AbstractJsonAction
{
   /**
    * This method sends the Model Definition in the root of the Repository Tree
    * 
    * @param request
    *    HttpServletRequest - Request data
    * @param response
    *    HttpServletResponse - Response data
    * @param parameters
    *    RequestParameters - Request parameters
    * @param application
    *    MIMBApplication - Application object
    * @param session
    *    MIMBSession - Session object created by user logging in
    * @return Json string containing the root entity
    * @exception CommandFaultException
    *    An exception thrown by the commandFault method of AbstractAction
    * @exception CommandAlertException
    *    An exception thrown by the commandAlert method of AbstractAction
    */
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
                                MIMBApplication application, MIMBSession session) throws CommandFaultException, 
                                RequestParameterException, CommandAlertException
   {
      try
      {     
         ObjectDefinition modelDef = session.getMimbCache().getRoot();

         // A missing root is reported as a fault rather than as an empty result.
         if(modelDef == null)
         {
            throw new CommandFaultException("Could not load Repository Browse file.");
         }
         else
         {
            DisplayEntity disEnt = session.getMimbCache().getRepositoryView().getEntity(null, modelDef);
            // The entity type id goes into the constructor, and its display name is set
            // separately.
            UIBaseEntity baseEnt = new UIBaseEntity(disEnt.getId(),disEnt.getName(),disEnt.getType().getId());   
            baseEnt.setDisplayType(disEnt.getType().getDisplayName());
            
            return JsonUtil.serializeToJson(baseEnt);
         }
      }
      catch(AuthenticationException | AuthorizationException | ServiceException | MIRException e)
      {
         // Service, authentication, authorization and model errors are all wrapped so the caller
         // handles a single fault type.
         throw new CommandFaultException(e);
      }
   } 
}
