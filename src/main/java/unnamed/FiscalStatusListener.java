package unnamed;

/**
 * Callbacks for item selection, status changes, fiscal state changes and item removal.
 */
public abstract interface FiscalStatusListener
{
  public abstract void onItemSelected(KitchenLine2 paramAccount2); 
  public abstract void onStatusChanged(int key); 
  public abstract void onFiscalStateChanged(int key, FiscalState paramFiscalState); 
  public abstract void onItemRemoved(int key);
}
