/*
 * Selector that picks an item with no user prompt and returns the first offered item's id.
 */
package unnamed;

import pl.com.galnolix.configurable.ISelector;
import pl.com.galnolix.configurable.ISelector.ISelectionItem;

class FirstItemSelector implements ISelector {
  final GastroReceiptPanel panel;
  
  FirstItemSelector(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public Value2 singleSelect(ISelectionItem[] items) {
    // An empty array yields null rather than an index error, so callers must allow for no
    // selection.
    if (items.length == 0)
      return null; 
    return items[0].getItemId();
  }
}
