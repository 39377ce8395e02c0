/*
 * Opens packaging turnover acceptance for pending record type 1016, then selects index 1016 on the
 * receipt printer and disables the documentPending1016 status-bar button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PendingDocument1016Action implements ActionListener { //<1016>
        final PendingDocumentListener owner;
        PendingDocument1016Action(PendingDocumentListener n) {
					owner = n;
				}

				@Override
				public void actionPerformed(ActionEvent actionEvent) {
          DocumentListActions.showPackagingTurnoverAcceptance(ApplicationContext.getMainWindow(),true);
          MainApplication.getReceiptPrinter().selectIndex(1016);
          owner.editor.statusBar.disableButton("documentPending1016");
        }
      }
