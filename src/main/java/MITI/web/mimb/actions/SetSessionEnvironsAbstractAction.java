/*
 * Sets up the user environment before running a command and, unlike AbstractAction, creates what
 * is missing. It makes the MIMBSessionManager in the HTTP session, a MIMBSession for the client,
 * and the MIMBApplication in the servlet context. While MIMBSession's static local path is unset,
 * it locates the MIMB web services and stores their URL there, so later requests skip that step.
 * Only then does it call the subclass's runCommand and write any non-null JSON it returns,
 * reporting exceptions as JSON errors the same way AbstractAction does.
 */
package MITI.web.mimb.actions;

import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.config.MetaIntegrationConfiguration;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBServiceImportFacade;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.MIMBSessionManager;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SetSessionEnvironsAbstractAction is a subclass of Action who's responsibility it is to setup user environment.
 */
public abstract class SetSessionEnvironsAbstractAction extends Action {
   @Override
   public final void doExecute(HttpServletRequest request, HttpServletResponse response,
      RequestParameters parameters) {
      ServletContext context                  = request.getServletContext();
      HttpSession    session                  = request.getSession();
      String         clientId                 = null;
      MIMBSession    userSession              = null;
      MIMBSessionManager sessionMgr                 = null;

      // Load the configuration
      MetaIntegrationConfiguration.init();

      // Get the application session manager, and if there isn't one yet, create it...
      sessionMgr = (MIMBSessionManager) session.getAttribute("_SESSION_OBJECT");

      // The manager is kept under the same attribute name that AbstractAction reads, which is how
      // sessions created here are found by later actions.
      if (sessionMgr == null) {
         sessionMgr = new MIMBSessionManager();
         session.setAttribute("_SESSION_OBJECT", sessionMgr);
      }

      // If we have a clientId, see if we have a user session established...
      clientId = parameters.getString("clientId");

      // If the clientId already names a known session, the method returns at once, without running
      // the command or writing a response. Setup and the command run only for a missing or unknown
      // id.
      if ((clientId == null) || (sessionMgr.getSession(clientId) == null)) { // clientId did not come down from client OR
                                                                             // client session NOT established...
         clientId = getClientId(request.getCookies());
         // The id from getClientId may still match an existing session, for example the same
         // JSESSIONID value, in which case that session is reused rather than replaced.
         userSession = sessionMgr.getSession(clientId);

         if (userSession == null) {
            // Colons are replaced, so an IPv6 address such as 0:0:0:0:0:0:0:1 becomes
            // 0-0-0-0-0-0-0-1.
            userSession = new MIMBSession(request.getRemoteAddr().replace(':', '-'));
            userSession.setContextRoot(request.getContextPath());
            sessionMgr.addSession(clientId, userSession);
         }

         // This is stored in the servlet context, so the value is shared by every HTTP session and
         // holds the id from the latest request that reached this point.
         context.setAttribute("clientId", clientId);
      } else {
         return;
      }

      // Get the application object, and if there isn't one yet, create it...
      MIMBApplication application = (MIMBApplication) context.getAttribute((String) Helper._APPLICATION_OBJECT);

      if (application == null) {
         application = new MIMBApplication();
         context.setAttribute((String) Helper._APPLICATION_OBJECT, application);
      }

      session.setAttribute("exportOnly", "false");

      // Initialize MIMB Local...
      if (MIMBSession.getLocalMimbPath() == null) {
         String localMimbPath = null;
         // The address and port the request arrived at, not the host the client names.
         String mimbPort = request.getScheme() + "://" + request.getLocalName() + ":" + request.getLocalPort();

         // Look for MIMBWEBSERVICES_URL in the configuration...
         localMimbPath = MetaIntegrationConfiguration.getProperty("miti.mimbwebservices.url");

         if ((localMimbPath == null) || "__MITI_MIMBWEBSERVICES_URL__".equals(localMimbPath)) {
            localMimbPath = mimbPort + "/MIMBWebServices";
         }

         MIMBServiceImportFacade importService = userSession.getImportFacade(localMimbPath);

         if (importService == null) {
            System.out.println("Unable to connect to the MIMB WebServices - " + localMimbPath);
            // A null facade means the first URL could not be reached, and this loopback URL is the
            // last try. If it also fails, the method returns without running the command or
            // writing a response, and the local path stays unset so the next request tries again.
            localMimbPath = "http://127.0.0.1:19980/MIMBWebServices";
            importService = userSession.getImportFacade(localMimbPath);

            if (importService == null) {
               System.out.println("Unable to connect to the MIMB WebServices - " + localMimbPath);
               return;
            } else {
               MIMBSession.setLocalMimbPath(localMimbPath);
               System.out.println("Connected to the MIMB WebServices - " + localMimbPath);
               importService.setMimbLocal();
            }
         } else {
            MIMBSession.setLocalMimbPath(localMimbPath);
            System.out.println("Connected to the MIMB WebServices - " + localMimbPath);
            importService.setMimbLocal();
         }
      }

      try {
         String json = runCommand(request, response, parameters, application, userSession);

         if (json != null) {
            sendJson(json, response);
         }
      } catch (CommandAlertException e) {
         sendJson(AppHelper.createJsonizedError(e.getMessage()), response);
      } catch (Throwable e) {
         sendJson(AppHelper.createJsonizedError(null, parameters, e, true), response);
      }
   }

   /**
    * The container's JSESSIONID cookie value is used only when the property
    * miti.mimb.sessioncookie is exactly "true". Otherwise, or when no such cookie is present, the
    * id is the current time in milliseconds as decimal text, for example "1234567890123".
    */
   private String getClientId(Cookie[] cookies) {
      String clientId = null;

      String useSessionCookie = MetaIntegrationConfiguration.getProperty("miti.mimb.sessioncookie"); // use JSESSIONID

      if (Boolean.TRUE.toString().equals(useSessionCookie) && cookies != null) {
         for (int i = 0; i < cookies.length; i++) {
            if ("JSESSIONID".equalsIgnoreCase(cookies[i].getName())) {
               clientId = cookies[i].getValue();
               break;
            }
         }
      }

      if (clientId == null) {
         clientId = Long.toString(System.currentTimeMillis());
      }

      return (clientId);
   }

   public abstract String runCommand(HttpServletRequest request, HttpServletResponse response,
      RequestParameters parameters, MIMBApplication application, MIMBSession userSession)
      throws CommandFaultException, CommandAlertException, RequestParameterException;
}
