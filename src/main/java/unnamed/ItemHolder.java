/*
 * Holds named integer items, readable whole or by index, with a count setter.
 */
package unnamed;

public interface ItemHolder {
   NamedIntValue getItems();

   void setItemCount(int count);

   NamedIntValue[] getItemsByIndex(int index);
}
