/*
 * Opens an editor dialog for the item's OptionSet array when the button is clicked, then writes
 * the dialog's items back into the item's arrayValue.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrayParamAction
  implements ActionListener
{
  final ArrayParamItem item;
  
  ArrayParamAction(ArrayParamItem paramItem)
  {
    this.item = paramItem;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    CustomerListConfigurator configurator = new ComponentFactory2().newButtonBar(this.item.parent, this.item.arrayValue);
    
    this.item.parent.showTabDialog(configurator, true);
    // This runs only after showTabDialog returns, so arrayValue takes whatever getItems yields at
    // that point, and a later save persists it.
    this.item.arrayValue = configurator.getItems();
  }
}
