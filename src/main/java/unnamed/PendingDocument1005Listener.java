/*
 * Action listener for the pending type 1005 document button. It opens either the stocktake list or
 * the stocktake acceptance view, then selects printer index 1005 and disables the
 * documentPending1005 button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1005Listener implements ActionListener
{

   /**
    * Fixed at construction: true opens the list and false opens the acceptance view.
    */
   final boolean startNew;
   final PendingDocumentListener owner;

   PendingDocument1005Listener(PendingDocumentListener owner, boolean startNew)
   {
      this.owner = owner;
      this.startNew = startNew;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      if(this.startNew)
      {
         DocumentListActions.showStocktakeList(MainAppFrame.getInstance());
      } else
      {
         DocumentListActions.showStocktakeAcceptance(MainAppFrame.getInstance(), true);
      }

      MainApplication.getReceiptPrinter().selectIndex(1005);
      this.owner.editor.statusBar.disableButton("documentPending1005");
   }
}
