/*
 * Serves the property list shown for a selected item as JSON. When both edge endpoint ids are
 * present, it answers with only the From and To rows built by getLinkDefaultAttributes. Otherwise
 * it lists the attributes of the object given by objectId through the default repository view and,
 * when a path can be resolved, adds one Path row. Service, authentication and authorization
 * failures are rethrown as CommandFaultException.
 */
package MITI.web.mimb.actions.analyze;

import MITI.messages.WebCommon.WBCMN;
import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.server.services.repositoryview.DisplayObjectIdentifier;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.util.config.MitiLocale;
import MITI.web.common.AppHelper;
import MITI.web.common.RepositoryViewHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.common.models.UIAttribute;
import MITI.web.common.models.UIMIRObject;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetPropertiesList extends AbstractJsonAction {

    @Override
    public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters params, MIMBApplication application, MIMBSession session) throws CommandFaultException, RequestParameterException {
        DisplayObjectIdentifier selected = params.getDisplayObjectIdentifier("objectId");
        ObjectIdentifier edgeFrom = params.getObjectIdentifier("edgeFromId");
        ObjectIdentifier edgeTo = params.getObjectIdentifier("edgeToId");
        List<UIAttribute> properties = null;        

        try {
            RepositoryView view = session.getRepositoryView(null);
            
            // Both ids must be non-null for the link case; if only one is sent, the request falls
            // through and the attributes of objectId are listed instead.
            if (edgeFrom != null && edgeTo != null) {
                properties = getLinkDefaultAttributes(view, edgeFrom, edgeTo);
                return JsonUtil.serializeToJson(properties);
            }

            // The attribute labels are localized with the request locale. A null result skips the
            // Path step and is serialized as it is.
            properties = RepositoryViewHelper.listAttributes(view, null, selected, new MitiLocale(request.getLocale()));
            
            if (properties != null) {
                UIMIRObject objectPath = RepositoryViewHelper.getPathByName(view, null, selected, null, false);
                if (objectPath != null) {
                    String objectPathValue = objectPath.getObjectPath();
                    // The Path row is appended after the listed attributes and given the fixed
                    // position 9999; if no path object comes back, the list is returned without
                    // it.
                    UIAttribute propertyPath = new UIAttribute(WBCMN.TXT_PATH.getText(new MitiLocale(request.getLocale())));
                    propertyPath.setProp_value(objectPathValue);
                    propertyPath.setProp_pos(9999);
                    properties.add(propertyPath);
                }
            }
            
        } catch (ServiceException | AuthenticationException | AuthorizationException e) {
            throw new CommandFaultException(e);
        }

        return JsonUtil.serializeToJson(properties);
    }
    
    /**
     * Builds at most two rows, From then To, each naming an endpoint through AppHelper.processName
     * with its object type name. An endpoint for which getEntity returns null is left out, so the
     * list may hold one row or none. These labels use getText without a locale, unlike the Path
     * label above.
     */
    private static List<UIAttribute> getLinkDefaultAttributes(RepositoryView repoService, ObjectIdentifier fromObjectId, ObjectIdentifier toObjectId) throws AuthenticationException, AuthorizationException, ServiceException{
        ArrayList<UIAttribute> res = new ArrayList<UIAttribute>(2);
        DisplayEntity fromObject = repoService.getEntity(null, fromObjectId);
        if (fromObject != null){
            AppHelper.appendUIAttribute(res, WBCMN.TXT_FROM.getText(), AppHelper.processName(fromObject.getName(), fromObject.getObjectTypeName(),true));
        }
        DisplayEntity toObject = repoService.getEntity(null, toObjectId);
        if (toObject != null){
            AppHelper.appendUIAttribute(res, WBCMN.TXT_TO.getText(), AppHelper.processName(toObject.getName(), toObject.getObjectTypeName(),true));
        }
        return res;
    }
    
}
