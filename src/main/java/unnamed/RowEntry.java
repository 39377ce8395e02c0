/*
 * Holds one row of the product list: a name, a number, a position index and an add status. The
 * status-only constructor makes the blank separator rows used by RowList.compact, leaving name and
 * number null and index 0.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class RowEntry {
   private String name;
   private INumber number;
   private AddStatus status;
   private int index;
   final DeliveryVisualEditor owner;

   public RowEntry(DeliveryVisualEditor editor, AddStatus status) {
      this.owner = editor;
      this.name = null;
      this.number = null;
      this.status = null;
      this.status = status;
   }

   /**
    * The added flag maps to ADDED or NOTADDED, so NONE can only come from the other constructor.
    */
   public RowEntry(DeliveryVisualEditor editor, boolean added, String name, INumber number, int index) {
      this.owner = editor;
      this.name = null;
      this.number = null;
      this.status = null;
      this.name = name;
      this.number = number;
      this.index = index;
      if(added) {
         this.status = AddStatus.ADDED;
      } else {
         this.status = AddStatus.NOTADDED;
      }

   }

   public String getName() {
      return this.name;
   }

   public INumber getNumber() {
      return this.number;
   }

   public AddStatus getStatus() {
      return this.status;
   }

   public int getIndex() {
      return this.index;
   }
}
