package unnamed;

/**
 * Identifies a line by item id, item name and lot id.
 */
public interface LineIdentity {
   IdValue getItemId();

   String getItemName();

   IdValue getLotId();
}
