/*
 * Answers the browser's startup query with one JSON object describing the environment. The object
 * covers whether the client is local, the server address and service URL, export-only mode, the
 * client id, lineage licensing, the product version and the customization settings. First, the
 * MIMB session for the client id stored on the servlet context is looked up, and its process id is
 * cleared. An expired HTTP session yields null, and a failure in the lineage licence check yields
 * a JSON error string. JSON or local-address failures are logged and rethrown as
 * CommandFaultException.
 */
package MITI.web.mimb.actions.common;

import MITI.messages.MIMB.MIMBWEB;
import MITI.web.common.AppHelper;
import MITI.web.common.RequestParameters;
import MITI.web.common.config.MetaIntegrationConfiguration;
import MITI.web.common.log.ServerLogUtil;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBLicense;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.MIMBSessionManager;
import MITI.web.mimb.actions.SetSessionEnvironsAbstractAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONStringer;

public class GetEnvironInfo extends SetSessionEnvironsAbstractAction {

    @Override
    public String runCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, CommandAlertException {
        ServletContext application = request.getServletContext();
        JSONStringer stringer = new JSONStringer();
        // The manager lives in the HTTP session under "_SESSION_OBJECT". When it is missing, the
        // session is treated as expired and no body is produced.
        MIMBSessionManager sessionManager = (MIMBSessionManager) request.getSession().getAttribute("_SESSION_OBJECT");
        if (sessionManager == null) {
            System.out.println(MIMBWEB.INFO_SESSION_EXPIRE.getMessage());
            return null;
        }
        // The client id comes from the servlet context, which is shared by the whole application,
        // not from the request.
        String requestclientID = (String) application.getAttribute("clientId");
        MIMBSession sess = sessionManager.getSession(requestclientID);
        sess.clearProcessId();
        try {
            stringer.object();
            InetAddress localAddress = InetAddress.getLocalHost();

            InetAddress clientAddress = InetAddress.getByName(request.getRemoteAddr());
            boolean localequalshost = clientAddress.isLoopbackAddress();
            stringer.key("localEqualsHost").value(localequalshost);

            String mimbserviceUrl = application.getInitParameter("miti.localtomcat.url");
            stringer.key("mimbserviceUrl").value(mimbserviceUrl);

            String hostMachine = localAddress.getHostAddress();
            stringer.key("hostMachine").value(hostMachine);

            // Written as stored on the HTTP session, so it is null when the attribute is unset.
            stringer.key("exportOnly").value(request.getSession().getAttribute("exportOnly"));

            stringer.key("clientId").value(application.getAttribute("clientId"));

            String httpProtocol = request.getScheme();
            stringer.key("httpProtocol").value(httpProtocol);
            stringer.key("hostName").value(request.getServerName());
            stringer.key("hostPort").value(request.getServerPort());
            stringer.key("contextRoot").value(request.getContextPath());

            try {
                boolean canShowLineage;
                String url = httpProtocol + "://" + request.getServerName() + ":" + request.getServerPort() + "/" + "MIMBWebServices";
                canShowLineage = MIMBLicense.canShowLineage(url);
                stringer.key("canShowLineage").value(canShowLineage);
            } catch (MalformedURLException | RemoteException ex) {
                // Returning here drops the partly built object, so the caller gets only the error
                // JSON.
                return AppHelper.createJsonizedError(ex);
            } catch (RuntimeException ex) {
                MIMBWEB.ERR_APPLICATION_EXCEPTION.log(ex, ex.getMessage());
                return AppHelper.createJsonizedError(ex);
            }
            stringer.key("productVersion").value(AppHelper.getVersionInfo(application).getVersionString());

            // customization settings
            Map properties = MetaIntegrationConfiguration.getProperties();
            stringer.key("customizations").object();
            Iterator it = properties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                String key = (String) pairs.getKey();
                // Keys starting with "#" are left out: a key "#note" is skipped, while any other
                // key is copied with its value.
                if (!key.startsWith("#")) {
                    stringer.key(key).value(pairs.getValue());
                }
            }
            // The first call closes the customizations object and the second closes the outer
            // object; toString below needs both to produce complete JSON.
            stringer.endObject();
            stringer.endObject();
        } catch (JSONException | UnknownHostException ex) {
            ServerLogUtil.logCriticalError(ex);
            throw new CommandFaultException(ex);
        }
        return stringer.toString();
    }
}
