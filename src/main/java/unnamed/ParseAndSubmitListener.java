/*
 * Opens the owner's receipt in the main window, using its title as the receipt number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParseAndSubmitListener
  implements ActionListener
{
  final ReceiptHistoryPanel owner;
  
  ParseAndSubmitListener(ReceiptHistoryPanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    boolean isEJRecord = true;
    // Outside preview mode the flag is always true; in preview mode the refund flag decides.
    if (this.owner.previewMode) {
      isEJRecord = this.owner.receipt.isRefund();
    }
    // A title that is not a plain integer makes parseInt throw NumberFormatException.
    Integer receiptNumber = Integer.parseInt(this.owner.receipt.getTitle());
    
    ApplicationContext.getMainWindow().showReceipt(receiptNumber, isEJRecord);
  }
}
