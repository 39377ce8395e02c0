/*
 * Button action that only calls setModal(false) on the receipt history panel that owns it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener11
  implements ActionListener
{
  final ReceiptHistoryPanel owner;
  
  CancelActionListener11(ReceiptHistoryPanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.setModal(false);
  }
}
