/*
 * Wraps one ingredient record: its PacketId, Name and IngredientItems table, whose rows give
 * per-line quantities and ingredient ids by index. Failed index or field reads are printed and
 * replaced by a fallback value instead of thrown.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class IngredientLine implements ItemLine {
   IngredientLine(LoadIngredientsTask parent, FieldAccessor record) throws DataException, DbException {

      this.owner = parent;
      packetId = record.getValue("PacketId");
      name = record.getString("Name");
      quantityItems = record.getTable("IngredientItems");
   }

   private Value2 packetId;
   private String name;
   /**
    * Each row is read as a FieldAccessor with quantity and ingredientid fields.
    */
   ValueList3 quantityItems;


   public INumber getValueAt(int index) {
      try {
         FieldAccessor record = (FieldAccessor)quantityItems.getItem(index);
         return TNumbersFactory.createNumber(record.getBigDecimal("quantity"));
      } catch (IndexOutOfBoundsException nfe) {
         nfe.printStackTrace();
      } catch (DataException ex) {
         ex.printStackTrace();
      }
      // Example: with three rows, getValueAt(5) prints the stack trace and returns ZERO.
      return TNumbersFactory.ZERO;
   }


   public Value2 getId() {
      return packetId;
   }

   public Value2 getIdAt(int index) {
      try {
         FieldAccessor item = (FieldAccessor)quantityItems.getItem(index);
         return item.getValue("ingredientid");
      } catch (IndexOutOfBoundsException nfe) {
         nfe.printStackTrace();
      } catch (DataException ex) {
         ex.printStackTrace();
      }
      // On failure a newly generated id is returned in place of the row's id.
      return UdrIdFactoryProvider.create().nextId();
   }


   /**
    * Gives the valid index range, 0 to size minus one, for both getters.
    */
   public int getLineCount() {
      return quantityItems.size();
   }

   public String getName() {
      return name;
   }

   final LoadIngredientsTask owner;
}
