/*
 * Reports whether the session yields an import facade for the "url" parameter, answering with a
 * JSON object such as {"url": ..., "isAvailable": true}.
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

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Ping remote host.
 */
public class PingRemoteHost extends AbstractJsonAction {

	@Override
	public String runJsonCommand(HttpServletRequest request,
			HttpServletResponse response, RequestParameters params,
			MIMBApplication application, MIMBSession session)
			throws CommandFaultException, RequestParameterException {
		// Unlike the other actions here, the raw parameter is used without passing it through
		// MIMBSession.getURL.
		String url = params.getString("url");
		JSONStringer jsonStringer = new JSONStringer();
		// When no facade comes back, the stringer is never opened, and its toString gives no JSON
		// object.
		if (session.getImportFacade(url) != null){		
			try {
				jsonStringer.object().key("url").value(url);
				jsonStringer.key("isAvailable").value(true);
				jsonStringer.endObject();
			} catch (JSONException e) {
				throw new CommandFaultException(e);
			}
		}
		return jsonStringer.toString();
	}
}
