/*
 * Guards each action that needs an established user session. doExecute reads clientId from the
 * request parameters and looks up the MIMBSessionManager kept in the HTTP session under
 * "_SESSION_OBJECT", which SetSessionEnvironsAbstractAction creates. It then resolves the
 * MIMBSession for that id. Only when both are found does it call the subclass's runCommand,
 * passing the application object from the servlet context; otherwise it writes a JSON error.
 * Exceptions from runCommand become JSON errors, so subclasses throw rather than write error
 * replies themselves.
 */
package MITI.web.mimb.actions;

import MITI.messages.MIMB.MIMBWEB;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.MIMBSessionManager;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * AbstractAction is the base class for JSON or XML Actions. It looks up the user session and catches exceptions.
 */
public abstract class AbstractAction extends Action {
   @Override
   public final void doExecute(HttpServletRequest request, HttpServletResponse response,
      RequestParameters parameters) {
      ServletContext context                  = request.getServletContext();
      HttpSession    session                  = request.getSession();
      String         clientId                 = parameters.getString("clientId");
      MIMBSession    userSession              = null;
      MIMBSessionManager sessionMgr                 = null;

      // Without a clientId no session can be resolved. The reply is the retry notice, prefixed
      // with the client-recognition error text when that message exists, giving "Error when
      // <recognition text> - <retry text>".
      if (clientId == null) { // clientId not sent...
         String notificationMessage = MIMBWEB.INFO_TRY_AGAIN.getMessage();

         if (MIMBWEB.ERR_RECOG_CLIENT.getMessage() != null) {
            notificationMessage = "Error when " + MIMBWEB.ERR_RECOG_CLIENT.getMessage() + " - "
            + notificationMessage;
         }

         sendJson(AppHelper.createJsonizedError(notificationMessage), response);
         return;
      }

      // Get the application session manager...
      sessionMgr = (MIMBSessionManager) session.getAttribute("_SESSION_OBJECT");

      // Get the user session based on the clientId...
      if (sessionMgr != null) {
         userSession = sessionMgr.getSession(clientId);
      }

      if ((userSession != null) && (sessionMgr != null)) {
         MIMBApplication application = (MIMBApplication) context.getAttribute((String) Helper._APPLICATION_OBJECT);

         // A CommandAlertException becomes an error carrying only its message. Anything else,
         // including CommandFaultException and runtime errors, goes through the fuller error
         // builder along with the request parameters.
         try {
            runCommand(request, response, parameters, application, userSession);
         } catch (CommandAlertException e) {
            sendJson(AppHelper.createJsonizedError(e.getMessage()), response);
         } catch (Throwable e) {
            sendJson(AppHelper.createJsonizedError(null, parameters, e, true), response);
         }
      } else {
         // Setting the attribute to null removes it from the HTTP session before the null-session
         // message is sent.
         request.getSession().setAttribute("UserSession", null);
         sendJson(AppHelper.createJsonizedError(MIMBSession.getNullMessage()), response);
      }
   }

   public abstract void runCommand(HttpServletRequest request, HttpServletResponse response,
      RequestParameters parameters, MIMBApplication application, MIMBSession userSession)
      throws CommandFaultException, CommandAlertException, RequestParameterException;
}
