/*
 * Action listener for the pending type 1024 document button. It either starts a new external
 * delivery or opens external delivery acceptance, then selects printer index 1024 and disables the
 * documentPending1024 button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1024Listener implements ActionListener
{

   /**
    * Fixed at construction: true opens a new external delivery and false opens the acceptance
    * view.
    */
   final boolean startNew;
   final PendingDocumentListener owner;

   PendingDocument1024Listener(PendingDocumentListener owner, boolean startNew)
   {
      this.owner = owner;
      this.startNew = startNew;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      if(this.startNew)
      {
         MiniMarketFunctions.openExternalDelivery(MainAppFrame.getInstance());
      } else
      {
         MiniMarketFunctions.acceptExternalDelivery(MainAppFrame.getInstance(), true);
      }

      MainApplication.getReceiptPrinter().selectIndex(1024);
      this.owner.editor.statusBar.disableButton("documentPending1024");
   }
}
