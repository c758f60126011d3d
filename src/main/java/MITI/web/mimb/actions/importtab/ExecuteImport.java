package MITI.web.mimb.actions.importtab;

import MITI.server.services.log.LogEvent;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.UILogLine;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.BridgeInfo;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the Import command for MIMB OpenDiscovery.
 * 
 * @class ExecuteImport
 * @extends {AbstractJsonAction}
 */
public class ExecuteImport extends AbstractJsonAction
{
   
   /** 
    * Starts the import for the requested bridge on the given url and
    * returns a log line telling that the import request was sent.
    * 
    * @pre session not null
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
    * @return Json string containing make import response data
    * @exception CommandFaultException
    *    An exception thrown by the commandFault method of AbstractAction
    */
   @Override
   public String runJsonCommand (HttpServletRequest request,
                                 HttpServletResponse response,
                                 RequestParameters parameters,
                                 MIMBApplication application,
                                 MIMBSession session)
      throws CommandFaultException, RequestParameterException
   {
      // The first bridge in the URL's import list whose id equals bridgeId becomes the session's
      // import bridge. If none matches, the session's import bridge is left as it was.
      String bridgeId = parameters.getString("bridgeId");
      String url = session.getURL(parameters.getString("url"));
      String validationCheck = parameters.getString("validationCheck");
      boolean enableDebugLogging = parameters.getBoolean("debugLogLevel", true);
      UILogLine [] log;
      
      // A null bridge list returns an error before any session state is touched.
      List<BridgeInfo> importBridgeList = application.getImportBridgeList (url);
      if (importBridgeList == null)
      {
         return AppHelper.createJsonizedError (session.getNullMessage());
      }
      
      // The processing flag is cleared before the import is started. Elsewhere it is set back to
      // true, for example when GetConnectionExecutionStatus finds no temp directory.
      session.setDoneProcessing(false);
      for (BridgeInfo currBridgeInfo : importBridgeList)
      {
         if (currBridgeInfo.getId().equals(bridgeId))
         {
            session.setImportBridge(currBridgeInfo);
            break;
         }
      }
      
      try
      {
         //Import the bridge defined by bridge id on the url specified.
         session.getImportFacade(url).executeImportOperation(bridgeId, parameters.getParametersMap(),
                                                             false, true, validationCheck, session, enableDebugLogging);    
         // The stored import parameters for this bridge are removed only after
         // executeImportOperation returns without throwing. On failure they are kept.
         application.removeBridgeImportParams(bridgeId);
      }
      catch (CommandFaultException | IllegalArgumentException | IOException cfe)
      {
         // These failures reach the client as a JSON error instead of propagating as exceptions.
         return AppHelper.createJsonizedError(cfe.getMessage());
      }
      
      // This reports only that the import request was sent, not that the import has finished.
      log = new UILogLine[] { new UILogLine("0", LogEvent.INFO,
                                            "**************************Sent request to import.**************************", 0L, -1L)};
      return JsonUtil.serializeToJson(log);
   }
}
