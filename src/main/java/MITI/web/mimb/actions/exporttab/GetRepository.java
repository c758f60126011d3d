/*
 * Starts a repository browse for one bridge parameter and returns the facade's reply string as the
 * action's result. The type parameter, through Helper.isDirectionImport, decides whether the
 * session's import or export facade for the given URL handles the request; both are used through
 * the same MIMBServiceFacade browse call. The session is marked as not done processing before the
 * browse starts.
 */
package MITI.web.mimb.actions.exporttab;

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

public class GetRepository extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest req, HttpServletResponse resp, RequestParameters params, MIMBApplication app, MIMBSession session)
            throws CommandFaultException, RequestParameterException {
       
        String bridgeId = params.getString("bridgeId");
        String importURL = MIMBSession.getURL(params.getString("url"));
        String parameterId = params.getString("parameterId");  // value when repository browse was invoked.
        String direction = params.getString("direction");
        boolean isDebug = params.getBoolean("isDebug", true);
        
        // mark processing as not yet done
        session.setDoneProcessing(false);
        MIMBServiceFacade facade = null;
        
        try {
        	// the request's type selects the import or the export facade
        	if ( Helper.isDirectionImport(params.getString("type")) )
        		facade = session.getImportFacade(importURL);
        	else
        		facade = session.getExportFacade(importURL);
        
            // The same url value selects the facade in both directions.
            return facade.startBrowseRequest(parameterId, bridgeId, params.getParametersMap(), false,
                    true, session, direction, isDebug);
        } catch (CommandFaultException | IllegalArgumentException e) {
            // Unlike ExecuteExport, failures are rethrown rather than returned as JSON errors, so
            // a CommandFaultException ends up wrapped inside a new one.
            throw new CommandFaultException(e);
        }
    }
}
