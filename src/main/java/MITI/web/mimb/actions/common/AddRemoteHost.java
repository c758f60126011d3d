/*
 * Registers a remote host in the caller's session from the "host" and "url" request parameters,
 * and echoes the URL back as the response body.
 */
package MITI.web.mimb.actions.common;

import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddRemoteHost extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parms, MIMBApplication appl, MIMBSession session) throws CommandFaultException, RequestParameterException {
        String host = parms.getString("host");
        String url = parms.getString("url");

        // The host value fills both of the first two arguments. The url is passed exactly as sent
        // and does not go through MIMBSession.getURL.
        session.addRemoteHost(host,
                host,
                url);

        return url;
    }


}
