/*
 * Returns as JSON the chain of entities leading to an element in the session's cache, found by its
 * native id. The cached element's model id and object id form the identifier passed to the cache's
 * repository view. Each returned entity is converted to a UIPathEntity in the order the view
 * gives.
 */
package MITI.web.mimb.actions.analyze;

import MITI.sdk.MIRElement;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.UIPathEntity;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetRepoItemPath extends AbstractJsonAction {
	@Override
	public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException {
		String nativeId = params.getString("nativeId");
		List<UIPathEntity> aPath = null;
		try {
		    // The list is created before the lookup, so an unknown native id yields an empty JSON
		    // array rather than null.
		    aPath = new ArrayList<UIPathEntity>();
		    MIRElement element = session.getMimbCache().getObjectByNativeId(nativeId);
		    if (element != null) {
		        ObjectIdentifier oi = new ObjectIdentifier(element.getModelId(), element.getObjectId());
		        DisplayEntity[] path = session.getMimbCache().getRepositoryView().getEntityPath(null, oi, true);
		        for (DisplayEntity displayEntity : path) {
		            aPath.add(new UIPathEntity(displayEntity.toEntity()));    
                }		        
		    }
		} catch (AuthenticationException | AuthorizationException | ServiceException e) {
			// Failures from the repository view are wrapped so the action reports them as a
			// command fault.
			throw new CommandFaultException(e);
		}
		
		return JsonUtil.serializeToJson(aPath);
	}
}
