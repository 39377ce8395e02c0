/*
 * Action handler that forwards every action event to the panel's barcode entry, ignoring the
 * event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener3
  implements ActionListener
{
  final GastroReceiptPanel panel;
  
  PrintActionListener3(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.panel.enterBarcode();
  }
}
