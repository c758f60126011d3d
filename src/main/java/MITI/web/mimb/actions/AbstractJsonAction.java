/*
 * Narrows AbstractAction to actions that produce a JSON string. runCommand, which AbstractAction
 * calls once the user session is resolved, delegates to runJsonCommand and writes its result with
 * sendJson. A null result writes nothing, which lets a subclass write the response itself.
 */
package MITI.web.mimb.actions;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * AbstractJsonAction is a subclass of AbstractAction who's responsibility it is to return JSON data.
 */
public abstract class AbstractJsonAction extends AbstractAction {
   @Override
   public final void runCommand(HttpServletRequest request, HttpServletResponse response,
      RequestParameters parameters, MIMBApplication application, MIMBSession userSession)
      throws CommandFaultException, CommandAlertException, RequestParameterException {
      String json = runJsonCommand(request, response, parameters, application, userSession);

      if (json != null) {
         sendJson(json, response);
      }
   }

   /**
    * Exceptions thrown here reach AbstractAction's handlers and are reported as JSON errors.
    */
   public abstract String runJsonCommand(HttpServletRequest request, HttpServletResponse response,
      RequestParameters parameters, MIMBApplication application, MIMBSession userSession)
      throws CommandFaultException, CommandAlertException, RequestParameterException;
}
