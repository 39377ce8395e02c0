/*
 * Indexed access to ItemRow entries, counted two ways, with refresh.
 */
package unnamed;

public interface ItemCollection2 {
  int getCount();
  ItemRow getItem(int index) throws ShiftException;
  int getSize();
  ItemRow getItemOrNull(int index);
  void refresh() throws ShiftException;
}
