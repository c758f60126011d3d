/*
 * Deletes the stored log of the current import or export process, then clears that process id in
 * the session. The type parameter selects the facade whose log client backs a LogFacade. The
 * normalized URL keys both the facade and the process id. The JSON reply is always null.
 */
package MITI.web.mimb.actions.log;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.LogException;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.facades.LogFacade;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PurgeLog extends AbstractJsonAction {

    /* (non-Javadoc)
     * @see MITI.web.mimb.actions.AbstractJsonAction#runJsonCommand(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, MITI.web.common.RequestParameters, MITI.web.mimb.MIMBApplication, MITI.web.mimb.MIMBSession)
     */
    @Override
    public String runJsonCommand(
            final HttpServletRequest aRequest,
            final HttpServletResponse aResponse,
            final RequestParameters   aParams,
            final MIMBApplication     aContext,
            final MIMBSession         aSession)
            throws CommandFaultException, RequestParameterException {
        
        LogFacade mLogFacade = null;
        String mUrl          = aParams.getString("url");
        String mDirection    = aParams.getString("type");
        
        mUrl =  MIMBSession.getURL(mUrl);
        // An unrecognized direction fails with the shared invalid-direction message before
        // anything is purged.
        if(Helper.isDirectionImport(mDirection))
            mLogFacade = new LogFacade( null, aSession.getImportFacade( mUrl ).getLogClient() );
        else if(Helper.isDirectionExport(mDirection))
            mLogFacade = new LogFacade( null, aSession.getExportFacade( mUrl ).getLogClient() );
        else throw new CommandFaultException(CommandFaultException._INVALID_DIRECTION);
        
        final String mProcessId = aSession.getProcessId( mUrl );
        // With no process id nothing is purged, yet the id is still cleared below.
        if(mProcessId != null)
        {
            try
            {
                mLogFacade.purgeLog( mProcessId );
            }
            catch ( LogException | AuthenticationException | AuthorizationException exception ) 
            {
                throw new CommandFaultException(exception);
            }
        }
        // Clearing the id runs whether or not a purge happened, so later log requests for this URL
        // find no process id. A failed purge throws first and leaves the id in place.
        aSession.setProcessId( mUrl, null );
        return null;
        
    }

}
