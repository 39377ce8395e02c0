/*
 * Routes a cancel action to ReceiptMergeDialog.cancel and drops any ProcessingException without a
 * trace.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCancelListener
  implements ActionListener
{
  final ReceiptMergeDialog owner;
  
  DialogCancelListener(ReceiptMergeDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      this.owner.cancel();
    }
    catch (ProcessingException ex) {}
  }
}
