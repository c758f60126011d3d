/*
 * Looks up the remote hosts registered for a user on the local MIMB service and serializes the
 * list as JSON. The import or export facade is picked by the "type" parameter. An unknown type is
 * reported as a CommandFaultException, and a missing import facade as a JSON error string.
 */
package MITI.web.mimb.actions.common;

import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBServiceImportFacade;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetRemoteHosts extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, CommandAlertException, RequestParameterException {
        // returns the list of remote hosts for the user as JSON
        String userId = parms.getString("userId");
        String direction = parms.getString("type");

        try {
            List remoteHosts = null;
            if (Helper.isDirectionImport(direction)) {
                // MIMBWS queried for list of remote hosts
                MIMBServiceImportFacade facade = session.getImportFacade(MIMBSession.getLocalMimbPath());
                // facade may be null
                if (facade == null) {
                    return AppHelper.createJsonizedError("Unable to initialize MIMB WebServices.");
                }
                remoteHosts = facade.getRemoteHosts(userId, session);

            } else if (Helper.isDirectionExport(direction)) {
                // MIMBWS queried for list of remote hosts
                remoteHosts = session.getExportFacade(MIMBSession.getLocalMimbPath()).getRemoteHosts(userId, session);

            } else {
                // This throw is caught by the catch below and wrapped once more, so the caller
                // sees it as the cause of a new CommandFaultException.
                throw new CommandFaultException("The direction specified in the request is no valid.");
            }

            // Whatever list the chosen facade returned, null included, is handed to
            // serializeToJson as is.
            return JsonUtil.serializeToJson(remoteHosts);
        } catch (CommandFaultException e) {
            throw new CommandFaultException(e);
        }
    }
}
