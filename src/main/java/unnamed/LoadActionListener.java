/*
 * Action handler that either reloads the panel or accepts the current item edit, logging any
 * failure at SEVERE.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class LoadActionListener
  implements ActionListener
{
  final GastroReceiptPanel panel;
  
  LoadActionListener(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // acceptItemEdit runs only when reloadIfEditedElsewhere returns false.
      if (!this.panel.reloadIfEditedElsewhere()) {
        this.panel.acceptItemEdit();
      }
    }
    catch (Exception ex)
    {
      this.panel.dialogs.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
    }
  }
}
