/*
 * Exposes a rate list and the index of the currently chosen rate.
 */
package unnamed;

public interface VatRateSelection {
  
  VatRateList getList();
  int getSelectedIndex();
  void setSelectedIndex(int index);
  
}
