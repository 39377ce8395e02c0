/*
 * Action listener for the pending type 1017 document button. It opens the corrected document list
 * with -1 as the second argument, selects printer index 1017, and disables that button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1017Listener implements ActionListener
{

   final PendingDocumentListener owner;

   PendingDocument1017Listener(PendingDocumentListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      MiniMarketFunctions.openCorrectedDocumentList(MainAppFrame.getInstance(), -1);
      MainApplication.getReceiptPrinter().selectIndex(1017);
      this.owner.editor.statusBar.disableButton("documentPending1017");
   }
}
