/*
 * Action listener for the pending type 1012 document button. It opens the external order
 * acceptance view, selects printer index 1012, and disables that button in the owner's status bar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1012Listener implements ActionListener
{

   final PendingDocumentListener owner;

   PendingDocument1012Listener(PendingDocumentListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      DocumentListActions.showExternalOrderAcceptance(MainAppFrame.getInstance(), true);
      MainApplication.getReceiptPrinter().selectIndex(1012);
      this.owner.editor.statusBar.disableButton("documentPending1012");
   }
}
