package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Left arrow action: moves the selected line of the new bill back to the current bill.
 */
class MoveLeftAction
  implements ActionListener
{
  final ReceiptSplitPanel panel;

  MoveLeftAction(ReceiptSplitPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      this.panel.moveItem(UnitConversionDirection.fromSplittingToBase);
    } catch (ConfigException2 ex) {
      ex.printStackTrace();
    }
  }
}
