/*
 * Action handler that refreshes the panel's receipt on every action event, without inspecting the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptRefreshActionListener
  implements ActionListener
{
  final GastroReceiptPanel panel;
  
  ReceiptRefreshActionListener(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.panel.refreshReceipt();
  }
}
