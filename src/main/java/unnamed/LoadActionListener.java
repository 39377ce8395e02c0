package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class LoadActionListener
  implements ActionListener
{
  final GastroReceiptPanel panel;
  
  LoadActionListener(GastroReceiptPanel paramGastroReceiptPanel)
  {
    this.panel = paramGastroReceiptPanel;
  }
  
  /**
   * Accepts the item edit only when no reload took place; any exception is logged as severe
   * instead of reaching the event dispatcher.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      if (!this.panel.reloadIfEditedElsewhere()) {
        this.panel.acceptItemEdit();
      }
    }
    catch (Exception localException)
    {
      this.panel.dialogs.getLogger().log(Level.SEVERE, localException.getMessage(), localException);
    }
  }
}
