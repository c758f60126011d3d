/*
 * Returns the names from Profiles.getProfiles as a JSON array sorted in natural String order.
 */
package MITI.web.mimb.actions.analyze;

import MITI.web.common.Profiles;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetViewNames extends AbstractJsonAction {

	@Override
	public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException {
		final ArrayList<String> names = Profiles.getProfiles();
		// Natural order is case-sensitive, so names starting with capitals come before lowercase
		// ones; the sort is done in place on the list returned by getProfiles.
		Collections.sort(names);

        return JsonUtil.serializeToJson(names);
    }

}
