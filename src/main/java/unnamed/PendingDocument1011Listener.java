/*
 * Action listener for the pending type 1011 document button. It opens the contract list in the
 * main frame, selects printer index 1011, and disables that button in the owner's status bar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1011Listener implements ActionListener
{

   final PendingDocumentListener owner;

   PendingDocument1011Listener(PendingDocumentListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      MiniMarketFunctions.openContractList(MainAppFrame.getInstance());
      MainApplication.getReceiptPrinter().selectIndex(1011);
      this.owner.editor.statusBar.disableButton("documentPending1011");
   }
}
