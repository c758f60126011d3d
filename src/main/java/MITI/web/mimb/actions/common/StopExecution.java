/*
 * Stops a running bridge execution on the import or export side of a server URL and returns the
 * facade's text as a one-element JSON log array. The direction picks the facade. If "processId" is
 * present, the three-argument stop overload receives it as the execution id; otherwise the
 * two-argument overload is used. An unknown direction returns a JSON error. Facade, logging,
 * authentication, authorization and IllegalArgumentException failures are rethrown as
 * CommandAlertException, which carries only the original message.
 */
package MITI.web.mimb.actions.common;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.LogEvent;
import MITI.server.services.log.LogException;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.UILogLine;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBServiceFacade;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StopExecution extends AbstractJsonAction{

	@Override
	public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException,CommandAlertException  {
		String url = MIMBSession.getURL(params.getString("url"));
		String direction = params.getString("direction");
		String mimbExecId = params.getString("processId");
		String logText = "";
		try {
			MIMBServiceFacade mimbServiceFacade = null;
			if (Helper.isDirectionImport(direction)){
				mimbServiceFacade = session.getImportFacade(url);
			}
			else if (Helper.isDirectionExport(direction)) {
				mimbServiceFacade = session.getExportFacade(url);
				
			}else{
				return AppHelper.createJsonizedError("The direction specified in the request is no valid.");
			}
			// A null processId selects the overload without an execution id.
			if (mimbExecId!= null)
				logText = mimbServiceFacade.stopMimbExecution(session, url, mimbExecId);
			else
				logText = mimbServiceFacade.stopMimbExecution(session, url);
		} catch (CommandFaultException | IllegalArgumentException | LogException | AuthenticationException | AuthorizationException e) {
			// Only the message survives; the original exception and its stack trace are not passed
			// on.
			throw new CommandAlertException(e.getMessage());
		}
		// The single log line has id "0", INFO level and the fixed numbers 0L and -1L, with the
		// facade's returned text as its message.
		return JsonUtil.serializeToJson(new UILogLine[]{new UILogLine("0", LogEvent.INFO, logText, 0L, -1L)}); 

	}
}
