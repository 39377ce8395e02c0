package unnamed;

import java.util.ArrayList;

public class RecordList {

   ArrayList items = new ArrayList();

   /**
    * Drains the window's model while it reports ready, then closes it once after the loop; this
    * ends only when next turns false.
    */
   public RecordList(RefreshableView window) throws DataException, DetailedException {
      while (window.next()) {
         items.add(new VatRate2(this,window.getModel()));
      }
      window.close();
   }

   public int size() {
      return items.size();
   }

   public VatRate2 getItem(int i) {
      return (VatRate2) items.get(i);
   }
}
