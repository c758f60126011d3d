/*
 * Holds one page of model search results and the total match count. FindInModel fills it through
 * the two-argument constructor and serializes it with JsonUtil.
 */
package MITI.web.mimb.actions.analyze;

import MITI.web.mimb.models.UIBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class FindInModelObjectsResponse {
   private List<UIBaseEntity> entities   = new ArrayList<UIBaseEntity>();
   private int                totalCount;

   public FindInModelObjectsResponse(List<UIBaseEntity> entityList, int totalCount) {
      // Stores the caller's list itself, replacing the empty default.
      this.entities = entityList;
      this.totalCount = totalCount;
   }

   public FindInModelObjectsResponse() {
   }

   public List<UIBaseEntity> getEntities() {
      return entities;
   }

   public int getTotalCount() {
      return totalCount;
   }

   public void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
   }
}
