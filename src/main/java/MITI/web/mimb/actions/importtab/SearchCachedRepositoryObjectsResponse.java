/*
 * Holds one page of search results together with the count of all matches found before the page
 * was cut. The search action serializes it to JSON through JsonUtil.
 */
package MITI.web.mimb.actions.importtab;

import MITI.web.mimb.models.UIRepositoryModelItem;

import java.util.ArrayList;
import java.util.List;

public class SearchCachedRepositoryObjectsResponse
{
   private List<UIRepositoryModelItem> entities;
   private int totalCount;
      
   public SearchCachedRepositoryObjectsResponse(List<UIRepositoryModelItem> entities, 
                                                int totalSearchResults)
   {
      this.entities = entities;
      this.totalCount = totalSearchResults;
   }
   
   /**
    * The no-argument form starts with an empty list, and totalCount keeps its int default of 0.
    */
   public SearchCachedRepositoryObjectsResponse()
   {
      this.entities = new ArrayList<UIRepositoryModelItem>();
   }
   
   public List<UIRepositoryModelItem> getEntities()
   {
      return entities;
   }
   
   public int getTotalCount()
   {
      return totalCount;
   }
   
   public void setTotalCount(int value)
   {
      this.totalCount = value;
   }
}
