/*
 * Starts an export through the session's export facade for the service URL given in the request,
 * and answers with a JSON array of one INFO log line saying the request was sent. The session is
 * marked as not done processing before the call. When the call returns normally, the bridge's
 * stored export parameters are removed from the application.
 */
package MITI.web.mimb.actions.exporttab;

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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExecuteExport extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params,
		MIMBApplication app, MIMBSession session) throws CommandFaultException, RequestParameterException {
        
        String exportId = params.getString("bridgeId");

        String exportURL = MIMBSession.getURL(params.getString("url"));

        boolean debugLogLevel = params.getBoolean("debugLogLevel", true);
        
        	 String fileExtension = params.getString("fileExtension");

        // mark processing as not yet done
         session.setDoneProcessing(false);
       
        try {       	
            // Whether fileExtension was given sets two opposite flags for the facade, and the
            // extension itself, possibly null, is passed on as well.
            session.getExportFacade(exportURL).executeExportOperation(exportId, params.getParametersMap(), false, fileExtension != null, fileExtension == null,  fileExtension, session, debugLogLevel);
            app.removeBridgeExportParams(exportId);
		} catch (CommandFaultException | IllegalArgumentException e) {
                // Facade faults and bad arguments return as a JSON error string, not an exception,
                // and the stored export parameters are then kept.
                return AppHelper.createJsonizedError(e, params);
		}
         
        return JsonUtil.serializeToJson(new UILogLine[]{new UILogLine("0", LogEvent.INFO, "**************************Sent request to export.**************************", 0L, -1L)});
    }
}
