/*
 * Identifies a document line by item id, item name and lot id.
 */
package unnamed;

public interface LineIdentity {
   Value2 getItemId();

   String getItemName();

   Value2 getLotId();
}
