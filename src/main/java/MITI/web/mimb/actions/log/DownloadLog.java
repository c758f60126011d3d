/*
 * Streams the logs of the current import or export process to the browser as an attachment named
 * log.txt. The client id picks the MIMB session from the session manager kept in the HTTP session.
 * That session's facade for the URL supplies the log client. When the manager is missing, a
 * session-expired notice is written as text instead.
 */
package MITI.web.mimb.actions.log;

import MITI.messages.MIMB.MIMBWEB;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.LogException;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.facades.LogFacade;
import MITI.web.mimb.Helper;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.MIMBSessionManager;
import MITI.web.mimb.actions.AbstractAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DownloadLog extends AbstractAction {

  // --------------------------------------------------------------------------
  @Override
  public final void runCommand(

    HttpServletRequest     httpRequest
  , HttpServletResponse    httpResponse
  , RequestParameters      params
  , MIMBApplication        application
  , MIMBSession            session
  )
  throws CommandFaultException, RequestParameterException
  {
    String clientId  = params.getString("clientId");
    String url       = params.getString("url"     );
    String direction = params.getString("type"    );
    LogFacade facade = null;

    // The normalized URL is the key for both the facade lookup and getProcessId below, so both use
    // the same form.
    url = MIMBSession.getURL( url );

    HttpSession oSession = httpRequest.getSession();
    // The session argument is not used here; the manager kept under this attribute resolves the
    // MIMB session named by clientId.
    MIMBSessionManager sm = (MIMBSessionManager) oSession.getAttribute( "_SESSION_OBJECT" );

    // No manager means the HTTP session holds no MIMB state, so a text notice replaces the
    // download and the method returns early.
    if (sm == null){
      try{
        PrintWriter writer = httpResponse.getWriter();
        httpResponse.setContentType("text/plain");
        writer.println(MIMBWEB.INFO_SESSION_EXPIRE.getMessage());
        return;
      }catch(IOException exception){
        throw new CommandFaultException( exception );
      }
    }
    MIMBSession  clientSession = sm.getSession(clientId);
    // Only import or export directions are accepted; anything else fails before any output is
    // written.
    if(Helper.isDirectionImport(direction))
        facade = new LogFacade( null, clientSession.getImportFacade(url).getLogClient() );
    else if(Helper.isDirectionExport(direction))
        facade = new LogFacade( null, clientSession.getExportFacade(url).getLogClient() );
    else
        throw new CommandFaultException("The direction specified in the request is no valid.");
    // Get the logs
    String processId = clientSession.getProcessId( url );
    // Without a process id there is no log to fetch, and the response is left untouched.
    if(processId != null) {
      // Prepare to stream the file in the browser
      httpResponse.setContentType("application/x-download");
      httpResponse.setHeader("Content-Disposition", "attachment; filename=" + "log.txt" );
      try{
        ServletOutputStream out = httpResponse.getOutputStream();
        // Any I/O, log service or access failure while writing is wrapped in
        // CommandFaultException.
        facade.downloadAllLogs( processId, new BufferedWriter( new OutputStreamWriter(out, StandardCharsets.UTF_8) ) );
      } catch (IOException | LogException | AuthenticationException | AuthorizationException exception) {
        throw new CommandFaultException( exception );
      }
    }
  }

}
