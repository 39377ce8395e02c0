/*
 * Callbacks for an item being selected, and for a status change, a fiscal state change or a
 * removal of an entry identified by an int key.
 */
package unnamed;

public abstract interface FiscalStatusListener
{
  public abstract void onItemSelected(KitchenLine2 item); 
  public abstract void onStatusChanged(int key); 
  public abstract void onFiscalStateChanged(int key, FiscalState state); 
  public abstract void onItemRemoved(int key);
}
