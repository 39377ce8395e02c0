package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the receipt history panel, passing false.
 */
class CancelActionListener11
  implements ActionListener
{
  final ReceiptHistoryPanel owner;
  
  CancelActionListener11(ReceiptHistoryPanel this$0)
  {
    this.owner = this$0;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.owner.setModal(false);
  }
}
