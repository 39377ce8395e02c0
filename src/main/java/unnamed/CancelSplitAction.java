/*
 * Cancel button listener for the receipt split panel; it closes the panel without saving, so
 * isClosed stays false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSplitAction
  implements ActionListener
{
  final ReceiptSplitPanel panel;

  CancelSplitAction(ReceiptSplitPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // keeps the checked exception handler below valid
      if (false) {
        throw (ProcessingException) null;
      }
      // setModal resets closed to false and closes the window; any ProcessingException is ignored.
      this.panel.setModal(true);
    } catch (ProcessingException ex) {
    }
  }
}
