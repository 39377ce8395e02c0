/*
 * Callbacks for an item being clicked and for an item's checked state being set on or off.
 */
package unnamed;

public abstract interface ItemSelectionListener
{
  public abstract void onItemClicked(KitchenLine2 item); 
  public abstract void onItemToggled(KitchenLine2 item, boolean selected);
}
