/*
 * Returns log events for the current import or export process as JSON holding the total count,
 * page start, operation status, a done flag and the log lines. The type parameter picks the facade
 * whose log client backs a LogFacade, and the session's process id for the URL names the log. In
 * paging mode the page comes from start and limit. Otherwise a status call reports progress since
 * lastEventId. A null return means the URL has no process id.
 */
package MITI.web.mimb.actions.log;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.LogException;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.facades.LogFacade;
import MITI.web.common.models.UILogLine;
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

public class GetLogMessages extends AbstractJsonAction {

  // --------------------------------------------------------------------------
  @Override
  public String runJsonCommand(

    HttpServletRequest     httpRequest
  , HttpServletResponse    httpResponse
  , RequestParameters      params
  , MIMBApplication        application
  , MIMBSession            session
  )
  throws CommandFaultException, RequestParameterException
  {
    // Defaults are ten lines per page, position 0, events after id 0, and paging on.
    int limit          = params.getInt("limit", 10);
    long lastEventId   = params.getLong("lastEventId" , 0);
    int start          = params.getInt("start", 0);
    int total          = 0;
    boolean isPaging   = params.getBoolean("isPaging", true);

    String url         = params.getString("url"     );
    String logLevel    = params.getString("level"   );
    String action      = params.getString("action"  );
    boolean isDoneProcessing = false;
    // The value -1 stays in the reply as the status whenever paging mode skips the status call.
    short result = -1;
    ArrayList<UILogLine> logPage = new ArrayList<UILogLine>();
    HashMap<String, Object> getStatus = null;
    LogFacade logAccess = null;

    url = MIMBSession.getURL( url );

    try {
      if(Helper.isDirectionImport(params.getString("type")))
          logAccess = new LogFacade(null, session.getImportFacade(url).getLogClient());
      else if(Helper.isDirectionExport(params.getString("type")))
          logAccess = new LogFacade(null, session.getExportFacade(url).getLogClient());
      else
          throw new CommandFaultException("The direction specified in the request is no valid.");
      // Get the logs
      String processId     = session.getProcessId( url );
      String repoProcessId = session.getMimbCache().getRepoProcessId();
      // For repository or test actions, when a repository process id is set and differs from the
      // current one, its events are copied into the current process. The cache then records the
      // current id, so the copy is not repeated for the same pair.
      if(  (action.equalsIgnoreCase("repository") || action.equalsIgnoreCase("test"))
          && (repoProcessId != processId && processId != null && repoProcessId != null) ) {
        logAccess.copyLogEvents(repoProcessId, processId);
        session.getMimbCache().setRepoProcessId(processId);
      }
      long pos     = 0;
      String lId   = params.getString("lId");
      // A given lId moves start to the first row of the page holding that event: with limit 10 and
      // position 27, start becomes 27 - 7 = 20. A negative position leaves start unchanged. A
      // non-numeric lId throws NumberFormatException, an IllegalArgumentException wrapped below.
      if(lId != null) {
        pos = logAccess.getEventPosition(processId, logLevel, Long.parseLong(lId));
        if(pos >= 0) start = (int) (pos - (pos%limit));
      }
      if ( processId != null ) {

        total = logAccess.getCount( processId, logLevel );
        if(isPaging){
          logPage = logAccess.getLogPage( processId, start, limit, logLevel );
        } else {
          // When more than limit events lie past lastEventId, the status map supplies only
          // progress and the lines come from the regular page. For example, total 50, lastEventId
          // 30 and limit 10 give 20 > 10. Otherwise the status map's own logs list is used.
          if(total - lastEventId > limit){
            getStatus = logAccess.getOperationStatus( processId, lastEventId, limit, logLevel );
            logPage = logAccess.getLogPage( processId, start, limit, logLevel );
            isDoneProcessing = (Boolean) getStatus.get( "isDoneProcessing" );
            result  = (Short) getStatus.get( "KEY_STATUS" );
          } else {
            getStatus = logAccess.getOperationStatus( processId, lastEventId, limit, logLevel );
            logPage = (ArrayList<UILogLine>) getStatus.get( "logs" );
            isDoneProcessing = (Boolean) getStatus.get( "isDoneProcessing" );
            result  = (Short) getStatus.get( "KEY_STATUS" );
          }
        }
      }
      else
        return null;
    }
    catch( IllegalArgumentException | LogException | AuthenticationException | AuthorizationException exception) {
      throw new CommandFaultException( exception );
    }

    JSONStringer json = new JSONStringer();

    try {
      json.object();
      json.key( "total" ).value( total );
      json.key( "start" ).value( start );
      json.key( "status" ).value( result );
      json.key( "isDoneProcessing" ).value( isDoneProcessing );
      // The logs array is left out when the status map carried no logs list.
      if ( logPage != null ) {
        json.key( "logs" ).array();
        for ( UILogLine logLine : logPage ) {
          json.object();
          json.key( "lCode"   ).value( logLine.getlCode()   );
          json.key( "lLevel"  ).value( logLine.getlLevel()  );
          json.key( "lMessage").value( logLine.getlMessage());
          json.key( "lTime"   ).value( logLine.getlTime()   );
          json.key( "lId"     ).value( logLine.getlId()     );
          json.endObject();
        }
        json.endArray();
      }
      json.endObject();
    }
    catch ( JSONException exception )
    {
      throw new CommandFaultException( exception );
    }

    return json.toString();

  }

}
