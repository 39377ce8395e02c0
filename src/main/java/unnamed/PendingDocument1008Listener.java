/*
 * Action listener for the pending type 1008 document button. It accepts an external delivery
 * correction in the main frame, selects printer index 1008, and disables that button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1008Listener implements ActionListener
{

   final PendingDocumentListener owner;

   PendingDocument1008Listener(PendingDocumentListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      MiniMarketFunctions.acceptExternalDeliveryCorrection(MainAppFrame.getInstance(), true);
      MainApplication.getReceiptPrinter().selectIndex(1008);
      this.owner.editor.statusBar.disableButton("documentPending1008");
   }
}
