/*
 * Polls a running bridge operation, reports its status as JSON, and finishes the operation once
 * the service reports success. A LogFacade over the import or export facade's log client supplies
 * the status. For repository and test actions, which are tracked by the cache's repository process
 * id, it also supplies the whole log. For other actions, tracked by the session's process id for
 * the URL, it supplies counts of entries at the requested level and at WARNING. On success, the
 * import or export side is told that execution is done.
 */
package MITI.web.mimb.actions.common;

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

public class GetExecutionStatus extends AbstractJsonAction {

    public GetExecutionStatus() {
        super();
    }

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, RequestParameterException {
        String url = MIMBSession.getURL(parms.getString("url"));
        String action = parms.getString("action");
        String logLevel = parms.getString("level");
        String direction = parms.getString("type");
        // Status stays -1 only on paths that return before the JSON is built. Both counts stay 0
        // for repository and test actions.
        int status = -1;
        int logCount = 0;
        int warningCount = 0;
        ArrayList log = null; // only used for repository and test actions

        try {
            LogFacade facade = null;
            if (Helper.isDirectionImport(direction)) {
                facade = new LogFacade(null, session.getImportFacade(url).getLogClient());
            } else if (Helper.isDirectionExport(direction)) {
                facade = new LogFacade(null, session.getExportFacade(url).getLogClient());
            } else {
                // Any type other than import or export is rejected before any facade is obtained.
                return AppHelper.createJsonizedError("The direction specified in the request is no valid.");
            }
            HashMap<String, Object> statusPage = null;
            if (action.equalsIgnoreCase("repository") || action.equalsIgnoreCase("test")) {
                String processRepoId = session.getMimbCache().getRepoProcessId();
                statusPage = facade.getOperationStatus(processRepoId, 0, 0, null);
                // Asks for the log page from 0 up to the size that getLogSize reports for the same
                // process.
                log = facade.getLogPage(processRepoId, 0, facade.getLogSize(processRepoId), null);
            } else {
                statusPage = facade.getOperationStatus(session.getProcessId(url), 0, 0, null);
                logCount = facade.getCount(session.getProcessId(url), logLevel);
                warningCount = facade.getCount(session.getProcessId(url), "WARNING");
            }

            // KEY_STATUS must hold a Short; it is widened to int for the comparison below.
            status = (Short) statusPage.get("KEY_STATUS");
            if (status == Helper.STATUS_SUCCEEDED) {
                // A repository action finishes through the import facade even when the direction
                // is export. Only other export actions take the export path.
                if (Helper.isDirectionImport(direction)
                        || (Helper.isDirectionExport(direction)
                        && action.equalsIgnoreCase("repository"))) {
                    session.getImportFacade(url).doneExecutingImport(session);
                } else if (Helper.isDirectionExport(direction)) {
                    // get the temp directory from the java.io.tmpdir system key
                    String saveAsFile = Helper.getTempDirPath();
                    // The session is marked done before the error is returned.
                    if (saveAsFile == null) { // should not happen
                        session.setDoneProcessing(true);
                        String errInfo = MIMBWEB.ERR_GET_STATUS.getMessage() + " " + "The default temp directory could not be found. Set the java.io.tmpdir System key to the path of the temp directory.";
                        return AppHelper.createJsonizedError(errInfo);
                    }
                    // The temp directory path is passed as the saveAsFile argument.
                    session.getExportFacade(url).doneExecutingExport(session, saveAsFile);
                }
            }

        } catch (NumberFormatException | LogException | AuthenticationException | AuthorizationException e) {
            return AppHelper.createJsonizedError(e, parms);
        }
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.object();
            stringer.key("status").value(status);
            // number of warnings
            stringer.key("warnings").value(warningCount);
            // logCount
            stringer.key("logCount").value(logCount);

            if (log != null) { // used only for repository and test bridge actions
                // The serialized log is stored as a string value, so the client receives JSON text
                // inside the JSON and must parse it a second time.
                stringer.key("log").value(JsonUtil.serializeToJson(log));
            }
            stringer.endObject();
        } catch (JSONException e) {
            throw new CommandFaultException(e);
        }
        return stringer.toString();
    }
}
