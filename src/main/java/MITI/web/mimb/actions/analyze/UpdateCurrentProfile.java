/*
 * Sets the profiling type of the session's null-scope repository view from the profileType
 * parameter and returns no JSON result.
 */
package MITI.web.mimb.actions.analyze;

import MITI.server.services.repositoryview.RepositoryView;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandAlertException;
import MITI.web.mimb.exceptions.CommandFaultException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateCurrentProfile extends AbstractJsonAction {

	@Override
	public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, CommandAlertException, RequestParameterException {
		String profileType = params.getString("profileType");		
		
		RepositoryView repositoryView = session.getRepositoryView(null);
		// Only the two exact, case-sensitive names pick a fixed type; any other value, including
		// null, selects AUTO.
		if ("Meta Integration".equals(profileType)){
			repositoryView.setProfilingType(RepositoryView.ProfilingType.META_INTEGRATION);
		} else if ("Meta Integration Original".equals(profileType)) {
            repositoryView.setProfilingType(RepositoryView.ProfilingType.META_INTEGRATION_ORIGINAL);
        } else {
			repositoryView.setProfilingType(RepositoryView.ProfilingType.AUTO);
		}

		// The returned null is the whole result; the change to the view's profiling type is the
		// action's only effect.
		return null;
		
	}

}
