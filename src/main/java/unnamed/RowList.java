/*
 * Ordered list of RowEntry rows, with 1-based indexes assigned in insertion order and looked up by
 * 0-based position. compact replaces the backing list, so positions read before compacting no
 * longer match the rows afterwards, while each kept entry keeps its original index.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class RowList {
   /**
    * Backing list of RowEntry objects; compact swaps it for a new list instead of editing it in
    * place.
    */
   ArrayList owner;
   final DeliveryVisualEditor owner2;

   public RowList(DeliveryVisualEditor editor) {
      this.owner2 = editor;
      this.owner = null;
      this.owner = new ArrayList();
   }

   public void addEntry(String name, INumber number, boolean added) {
      // The index is size + 1, so the first entry gets 1, the second 2, and so on.
      RowEntry entry = new RowEntry(this.owner2, added, name, number, this.owner.size() + 1);
      this.owner.add(entry);
   }

   public String getName(int row) {
      return ((RowEntry)this.owner.get(row)).getName();
   }

   public INumber getNumber(int row) {
      return ((RowEntry)this.owner.get(row)).getNumber();
   }

   public AddStatus getStatus(int row) {
      return ((RowEntry)this.owner.get(row)).getStatus();
   }

   public int getIndex(int row) {
      return ((RowEntry)this.owner.get(row)).getIndex();
   }

   public int countNotAdded() {
      int count = 0;

      for(int i = 0; i < this.owner.size(); ++i) {
         if(((RowEntry)this.owner.get(i)).getStatus() == AddStatus.NOTADDED) {
            ++count;
         }
      }

      return count;
   }

   public String getStatusText(int row) {
      switch(((RowEntry)this.owner.get(row)).getStatus()) {
      case ADDED:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Dodany");
      case NOTADDED:
         return DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_dodany");
      case NONE:
         return "";
      default:
         return "";
      }
   }

   public int size() {
      return this.owner.size();
   }

   // Keeps not-added rows together with the neighbouring added rows and replaces
   // other runs of added rows with blank separator rows.
   public void compact() {
      // A list with no not-added rows is left unchanged. Otherwise the first entry is always kept,
      // whatever its status.
      if(this.countNotAdded() > 0) {
         ArrayList compacted = new ArrayList();
         compacted.add(this.owner.get(0));
         int count = 1;

         // Trace of A1 A2 A3 N4 A5 A6 A7: A2 becomes a blank and A3 is skipped. A3 is restored
         // before N4 because a blank precedes it. A5 follows N4, A6 becomes a blank, A7 is
         // skipped, and the trailing blank is dropped, giving A1, blank, A3, N4, A5.
         for(int i = 1; i < this.owner.size(); ++i) {
            if(((RowEntry)compacted.get(count - 1)).getStatus() == ((RowEntry)this.owner.get(i)).getStatus() && ((RowEntry)this.owner.get(i)).getStatus() == AddStatus.ADDED) {
               // An added row directly before a not-added row is kept as context instead of
               // becoming a blank.
               if(i + 1 < this.owner.size() && ((RowEntry)this.owner.get(i + 1)).getStatus() == AddStatus.NOTADDED) {
                  compacted.add(count, this.owner.get(i));
                  ++count;
               } else {
                  compacted.add(count, new RowEntry(this.owner2, AddStatus.NONE));
                  ++count;
               }
            } else if(((RowEntry)compacted.get(count - 1)).getStatus() == AddStatus.NOTADDED && ((RowEntry)this.owner.get(i)).getStatus() == AddStatus.ADDED) {
               compacted.add(count, this.owner.get(i));
               ++count;
            } else if(((RowEntry)this.owner.get(i)).getStatus() == AddStatus.NOTADDED) {
               // A blank as the last kept entry means the added row just before this one was
               // skipped, so it is restored ahead of the not-added row.
               if(((RowEntry)compacted.get(count - 1)).getStatus() == AddStatus.NONE) {
                  compacted.add(count, this.owner.get(i - 1));
                  ++count;
               }

               compacted.add(count, this.owner.get(i));
               ++count;
            }
         }

         // Blanks are only added after an added row, so two blanks never sit side by side and at
         // most one trailing blank needs removing.
         if(((RowEntry)compacted.get(compacted.size() - 1)).getStatus() == AddStatus.NONE) {
            compacted.remove(compacted.size() - 1);
         }

         this.owner = compacted;
      }

   }
}
