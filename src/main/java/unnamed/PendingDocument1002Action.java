/*
 * Accepts an internal delivery for pending record type 1002, then selects index 1002 on the
 * receipt printer and disables the documentPending1002 button on the owning form's status bar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1002Action implements ActionListener {//<1002>
        final PendingDocumentListener owner;
        PendingDocument1002Action(PendingDocumentListener n) {
					owner = n;
				}

				@Override
				public void actionPerformed(ActionEvent actionEvent) {
          MiniMarketFunctions.acceptInternalDelivery(ApplicationContext.getMainWindow(),true);
          MainApplication.getReceiptPrinter().selectIndex(1002);
          owner.editor.statusBar.disableButton("documentPending1002");
        }
      }
