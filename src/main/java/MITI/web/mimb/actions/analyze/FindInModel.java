/*
 * Searches one model for entities of types 1 and 2 whose text matches the query parameter, and
 * returns one page of matches plus the total count as JSON. The model comes from the required
 * objId parameter, and paging comes from page and limit. The search and the count both go through
 * the session's "browse" search service with the same filters, so the count covers all matches,
 * not just the page.
 */
package MITI.web.mimb.actions.analyze;

import MITI.server.services.common.external.Entity;
import MITI.server.services.common.filters.Page;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.server.services.common.mir.SearchText;
import MITI.web.common.RequestParameterException;
import MITI.web.common.RequestParameters;
import MITI.web.common.json.JsonUtil;
import MITI.web.mimb.MIMBApplication;
import MITI.web.mimb.MIMBSession;
import MITI.web.mimb.actions.AbstractJsonAction;
import MITI.web.mimb.exceptions.CommandFaultException;
import MITI.web.mimb.models.UIBaseEntity;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindInModel extends AbstractJsonAction {
   @Override
   public String runJsonCommand(HttpServletRequest request, HttpServletResponse response, RequestParameters parameters,
      MIMBApplication application, MIMBSession userSession) throws CommandFaultException, RequestParameterException {
      String query = parameters.getString("query");
      System.out.println("query = " + query);
      // The page parameter is passed as Page's start argument, with limit as its size. The
      // defaults are 0 and 10.
      int start = parameters.getInt("page", 0);
      int limit = parameters.getInt("limit", 10);
      ObjectIdentifier modelid = parameters.getRequiredObjectIdentifier("objId");
      List<UIBaseEntity> entityList = new ArrayList<UIBaseEntity>();

      try {
         SearchText searchText = new SearchText(null, null, new String[] { query }, null);
         // object and relationship types
         int[] entityTypes = new int[] { 1, 2 };

         Entity[] entities = userSession.getSearch("browse").searchTechnicalEntities(null, modelid, null, null, null, searchText, entityTypes, new Page(limit, start, 0), false);
         int totalCount = userSession.getSearch("browse").countTechnicalEntities(null, modelid, null, null, searchText, entityTypes);

         for (Entity entity : entities) {
            UIBaseEntity uiBaseEntity = new UIBaseEntity(entity);
            entityList.add(uiBaseEntity);
         }

         return JsonUtil.serializeToJson(new FindInModelObjectsResponse(entityList, totalCount));

      } catch (Exception e) {
         // Any failure, including one from the search service, is wrapped so that AbstractAction
         // reports it as a JSON error.
         throw new CommandFaultException(e);
      }
   }
}
