/*
 * Action listener that opens the stocktake acceptance view in the main frame, selects printer
 * index 1008, and disables the documentPending1008 button in the owner's status bar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1008AltListener implements ActionListener
{

   final PendingDocumentListener owner;

   PendingDocument1008AltListener(PendingDocumentListener owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      DocumentListActions.showStocktakeAcceptance(MainAppFrame.getInstance(), true);
      MainApplication.getReceiptPrinter().selectIndex(1008);
      this.owner.editor.statusBar.disableButton("documentPending1008");
   }
}
