/*
 * Save button listener for the split panel; it hands the work to splitReceipt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSplitAction
  implements ActionListener
{
  final ReceiptSplitPanel panel;

  SaveSplitAction(ReceiptSplitPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) { this.panel.splitReceipt();
  }
}
