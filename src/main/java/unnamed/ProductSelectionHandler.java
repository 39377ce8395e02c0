/*
 * Answers a calculator's questions by showing selection tabs in the owner window. countItems lets
 * the user pick from the given items in a product list tab and returns the selected id.
 * countMatching lets the user pick a multiplier from the given values with the given initial
 * value. isComplete returns the fixed flag given at construction.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

class ProductSelectionHandler
  implements BatchCalculator
{
  private PosWindow owner;
  private Key2 keyboard;
  private Key2 keyboardAlt;
  private boolean enabled;
  
  ProductSelectionHandler(PosWindow owner, Key2 keyboardAlt, Key2 keyboard, boolean enabled)
  {
    this.owner = owner;
    // The constructor takes the alternate keyboard before the main one, while both panels receive
    // the main keyboard first.
    this.keyboard = keyboard;
    this.keyboardAlt = keyboardAlt;
    this.enabled = enabled;
  }
  
  @Override
  public int countItems(Receipt14[] items)
  {
    ProductListPanel productListPanel = new ProductListPanel(this.owner, items, this.keyboard, this.keyboardAlt);
    // The selection is read right after showTab returns.
    this.owner.showTab(productListPanel, true);
    return productListPanel.getSelectedId();
  }
  
  @Override
  public int countMatching(Integer[] multipliers, int initial, boolean flag)
  {
    MultiplierSelectionPanel multiplierSelectionPanel = new MultiplierSelectionPanel(this.owner, flag, multipliers, this.keyboard, this.keyboardAlt, initial);
    this.owner.showTab(multiplierSelectionPanel, true);
    return multiplierSelectionPanel.getMultiplier();
  }
  
  @Override
  public boolean isComplete()
  {
    return this.enabled;
  }
}
