/*
 * Action listener for the pending type 1007 document button. It opens either the loss list or the
 * loss acceptance view, then selects printer index 1007 and disables the documentPending1007
 * button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1007Listener implements ActionListener
{

   /**
    * Fixed at construction: true opens the list and false opens the acceptance view.
    */
   final boolean startNew;
   final PendingDocumentListener owner;

   PendingDocument1007Listener(PendingDocumentListener owner, boolean startNew)
   {
      this.owner = owner;
      this.startNew = startNew;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      if(this.startNew)
      {
         DocumentListActions.showLossList(MainAppFrame.getInstance());
      } else
      {
         DocumentListActions.showLossAcceptance(MainAppFrame.getInstance(), true);
      }

      MainApplication.getReceiptPrinter().selectIndex(1007);
      this.owner.editor.statusBar.disableButton("documentPending1007");
   }
}
