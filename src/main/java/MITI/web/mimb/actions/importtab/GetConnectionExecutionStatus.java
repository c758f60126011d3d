package MITI.web.mimb.actions.importtab;

import MITI.messages.MIMB.MIMBWEB;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.LogException;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.facades.LogFacade;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * This class gets the status and the log for the latest connection.  
 * 
 * @class GetConnectionExecutionStatus
 */
public class GetConnectionExecutionStatus extends AbstractJsonAction
{
   
   /**
    * This method implements the get Connection Status action.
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
    * @return Json string containing the execution status and the log
    * @exception CommandFaultException
    *    An exception thrown by the commandFault method of AbstractAction
    */
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
                                MIMBApplication application, MIMBSession session)
      throws CommandFaultException, RequestParameterException
   {
      
      String url = session.getURL(parameters.getString("url"));
      String action = parameters.getString("action");
      String direction = parameters.getString("direction");
      LogFacade logFacade;
      int status = -1;
      // offset and warningCount are never changed, so the whole log is read from the start on
      // every call. The response reports the log's size as logCount, and 0 for warnings.
      int offset = 0;
      int warningCount = 0;
      int totalLogCount; 
      ArrayList logList = null;
      String message = null;
      String repoProcessId = null;
      
      try
      {
         // The direction selects whose log client is read. Any other direction returns an error
         // before anything is read.
         if (Helper.isDirectionImport(direction))
         {
            logFacade = new LogFacade(null, session.getImportFacade(url).getLogClient());   
         }
         else if (Helper.isDirectionExport(direction))
         {
            logFacade = new LogFacade(null, session.getExportFacade(url).getLogClient());
         }
         else
         {
            return AppHelper.createJsonizedError("The direction specified in the request is no valid.");
         }
         
         // Both the status and the log are read for the process id held in the session cache.
         repoProcessId = session.getMimbCache().getRepoProcessId();
         HashMap<String, Object> executionStatus = logFacade.getOperationStatus(repoProcessId, 0, 0, null);
         // The log size is used as the page length, so one page holds the whole log.
         totalLogCount = logFacade.getLogSize(repoProcessId);
         
         logList = logFacade.getLogPage(repoProcessId, offset, totalLogCount, null);
         
         // The stored status must be a boxed Short. The cast unboxes it and then widens it to int.
         status = (short) executionStatus.get("KEY_STATUS");
         
         // The operation has completed
         if (status == Helper.STATUS_SUCCEEDED)
         {
            //If this is an import or a repository export, finish the import processing.
            if (Helper.isDirectionImport(direction) || 
                (Helper.isDirectionExport(direction) && action.equalsIgnoreCase("repository")))
            {
               session.getImportFacade(url).doneExecutingImport(session);
            }
            else if (Helper.isDirectionExport(direction)) 
            {
               String filePath = Helper.getTempDirPath();
               if (filePath == null)
               {
                  message = MIMBWEB.ERR_GET_STATUS.getMessage() + " The default temp directory could not be found. " + 
                         "Set the java.io.tmpdir System key to the path of the temp directory.";
                  // The session is marked done before returning, so the error does not leave
                  // processing open.
                  session.setDoneProcessing(true);
                  return AppHelper.createJsonizedError(message);
               }
               session.getExportFacade(url).doneExecutingExport(session, filePath);
            }
         }
      }
      catch (NumberFormatException | LogException | AuthenticationException
             | AuthorizationException cre)
      {
         // Only these exceptions become a JSON error; any other exception propagates to the
         // caller.
         return AppHelper.createJsonizedError(cre, parameters);
      }
      
      JSONStringer sb = new JSONStringer();
      
      try
      {
         sb.object();
         sb.key("status").value(status);
         sb.key("warnings").value(warningCount);
         sb.key("logCount").value(totalLogCount);
         
         if (logList != null)
         {
            // The log is serialized to a JSON string first, so it is emitted as a quoted string
            // value, not a nested array.
            sb.key("log").value(JsonUtil.serializeToJson(logList));
         }
         sb.endObject();
      }
      catch (JSONException e)
      {
         throw new CommandFaultException(e);
      }
      
      return sb.toString(); 
   }
}
