package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Right arrow action: moves the selected line of the current bill to the new bill.
 */
class MoveRightAction
  implements ActionListener
{
  final ReceiptSplitPanel panel;

  MoveRightAction(ReceiptSplitPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      this.panel.moveItem(UnitConversionDirection.fromBaseToSplitting);
    } catch (ConfigException2 ex) {
      ex.printStackTrace();
    }
  }
}
