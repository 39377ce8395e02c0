/*
 * Handles a pending record of type 1001. With showDialog set, it opens the external-delivery view;
 * otherwise it accepts the external delivery directly. Either way it then selects index 1001 on
 * the receipt printer and disables the documentPending1001 status-bar button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1001Action implements ActionListener { //<1001>
        final boolean showDialog;
        final PendingDocumentListener owner;

        PendingDocument1001Action(PendingDocumentListener n, boolean dl) {
					owner = n;
          showDialog = dl;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
          if (showDialog) {
            MiniMarketFunctions.openExternalDelivery(ApplicationContext.getMainWindow());
          }
          else {
            MiniMarketFunctions.acceptExternalDelivery(ApplicationContext.getMainWindow(),true);
          }
          MainApplication.getReceiptPrinter().selectIndex(1001);
          owner.editor.statusBar.disableButton("documentPending1001");
        }
      }
