/*
 * Starts a bridge test run and returns the string that the facade's startTest yields. The
 * "direction" parameter decides whether the run goes to the import or the export service facade.
 * The session's done-processing flag is cleared before the start, so it reads false while the run
 * is set up.
 */
package MITI.web.mimb.actions.common;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBServiceFacade;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExecuteTest extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, RequestParameterException {
        String bridgeId = parms.getString("bridgeId");
        String direction = parms.getString("direction");
        String url = MIMBSession.getURL(parms.getString("url"));
        // Debug output is on when the request omits isDebug.
        boolean isDebug = parms.getBoolean("isDebug", true);
        session.setDoneProcessing(false);
        try {
            MIMBServiceFacade mimbServiceFacade;
            if (Helper.isDirectionImport(direction)) {
                mimbServiceFacade = session.getImportFacade(url);
            } else {
                mimbServiceFacade = session.getExportFacade(url);
            }
            // Every request parameter is passed through as the bridge parameter map, together with
            // the session and the direction.
            return mimbServiceFacade.startTest(bridgeId, parms.getParametersMap(), false, true, session,
                    direction, isDebug);
        } catch (CommandFaultException | IllegalArgumentException ex) {
            // Both caught types leave as a CommandFaultException, so callers handle a single fault
            // type for a failed start.
            throw new CommandFaultException(ex);
        }
    }
}
