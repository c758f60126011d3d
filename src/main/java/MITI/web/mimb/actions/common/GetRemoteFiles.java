/*
 * Lists the entries under a path on the remote side and returns them as JSON. The import facade is
 * used whatever the transfer direction.
 */
package MITI.web.mimb.actions.common;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetRemoteFiles extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, RequestParameterException {
        String url = MIMBSession.getURL(parms.getString("url"));
        String parent = parms.getString("path");
        // Defaults to false when the request omits directoryPath.
        boolean parentIsDir = parms.getBoolean("directoryPath", false);

        try {
            return JsonUtil.serializeToJson(session.getImportFacade(url).getRemoteFiles(parent, parentIsDir, session));
        } catch (CommandFaultException e) {
            // The fault is wrapped in a new CommandFaultException before it leaves the action.
            throw new CommandFaultException(e);
        }
    }

}
