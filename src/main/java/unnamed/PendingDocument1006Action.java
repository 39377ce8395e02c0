/*
 * Accepts a reclamation for pending record type 1006, then selects index 1006 on the receipt
 * printer and disables the documentPending1006 button on the owning form's status bar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1006Action implements ActionListener { //<1006>
        final PendingDocumentListener owner;
        PendingDocument1006Action(PendingDocumentListener n) {
					owner = n;
				}

				@Override
				public void actionPerformed(ActionEvent actionEvent) {
          MiniMarketFunctions.acceptReclamation(ApplicationContext.getMainWindow(),true);
          MainApplication.getReceiptPrinter().selectIndex(1006);
          owner.editor.statusBar.disableButton("documentPending1006");
        }
      }
