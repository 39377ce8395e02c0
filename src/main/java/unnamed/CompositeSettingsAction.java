/*
 * A button listener that passes every click to the SaleWindowLayoutParam's openDialog, so the
 * dialog logic stays in the item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompositeSettingsAction
  implements ActionListener
{
  final SaleWindowLayoutParam item;
  
  CompositeSettingsAction(SaleWindowLayoutParam settingsItem)
  {
    this.item = settingsItem;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    this.item.openDialog();
  }
}
