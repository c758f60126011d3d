/*
 * Looks up one or more objects by the objId parameter values and returns their display objects as
 * a JSON array in request order. Each object has modelId set to its parent entity's id when one
 * exists. When fallbackToMitiProfile is present with any value, an id not found under the view's
 * current profiling is retried with the META_INTEGRATION profiling type.
 */
package MITI.web.mimb.actions.analyze;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.lineage.Lineage;
import MITI.server.services.repositoryview.DisplayEntity;
import MITI.server.services.repositoryview.RepositoryView;
import MITI.web.common.AppHelper;
import MITI.web.common.ObjectIdentifierHelper;
import MITI.web.common.RepositoryViewHelper;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.models.UIDisplayObject;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetObjectInfo extends AbstractJsonAction {
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
      MIMBApplication application, MIMBSession userSession) throws CommandFaultException, RequestParameterException {
      String[] objIds = parameters.getStringArray("objId");
      String fallbackToMitiProfile = parameters.getString("fallbackToMitiProfile");

      List<UIDisplayObject> results = new ArrayList<UIDisplayObject>();
      UIDisplayObject displayObject = null;

      try {
         for (String objId : objIds) {
            RepositoryView repositoryView = userSession.getRepositoryView(null);
            Lineage lineage = userSession.getLineage(null);
            displayObject = getObject(repositoryView, lineage, objId);

            // Only presence is tested, so fallbackToMitiProfile=false also enables the retry. The
            // profiling type is set on the view fetched for this id.
            if (displayObject == null && fallbackToMitiProfile != null) {
               repositoryView.setProfilingType(RepositoryView.ProfilingType.META_INTEGRATION);
               displayObject = getObject(repositoryView, lineage, objId);
            }

            // Any id that resolves to no object returns [] for the whole request.
            if (displayObject == null) {
               return ("[]");
            }

            results.add(displayObject);
         }
      } catch (ArrayIndexOutOfBoundsException | AuthenticationException | AuthorizationException | ServiceException e) {
         // These failures are wrapped so that AbstractAction reports them as JSON errors.
         throw new CommandFaultException(e);
      }

      // With every id resolved, for example objId=[a,b], the array holds two entries in that
      // order.
      return (AppHelper.createJson(results, UIDisplayObject.keys));
   }

   /**
    * Returns null rather than throwing when the id cannot be parsed or names no display object,
    * which lets the caller try the fallback profiling.
    */
   private static UIDisplayObject getObject(RepositoryView repositoryView, Lineage lineage, String objId)
      throws ArrayIndexOutOfBoundsException, AuthenticationException, AuthorizationException, ServiceException {
      ObjectIdentifier objectIdentifier = ObjectIdentifierHelper.getObjectIdentifier(objId);

      if (objectIdentifier == null) {
         return (null);
      }

      UIDisplayObject displayObject = null;

      displayObject = RepositoryViewHelper.getDisplayObject(repositoryView, lineage, null, objId);

      if (displayObject == null) {
         return (null);
      }

      // The parent is looked up by the parsed identifier. Without a parent, modelId keeps whatever
      // getDisplayObject set.
      DisplayEntity parentEntity = repositoryView.getParentEntity(null, objectIdentifier);

      if (parentEntity != null) {
         displayObject.modelId = ObjectIdentifierHelper.serializeObjectIdentifier(parentEntity.getId());
      }

      return (displayObject);
   }
}
