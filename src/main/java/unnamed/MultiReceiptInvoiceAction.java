package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The RcptOperType_MultiReceiptInvoice button on the receipt screen: the list of receipts of the
 * stations (PosAdminDialogs.createMultiReceiptDialog), whose invoice button makes one invoice of the
 * selected receipts, opened as CreateDocumentAction opens the pack-documents list.
 */
class MultiReceiptInvoiceAction implements ActionListener {

    final GastroReceiptPanel owner;

    MultiReceiptInvoiceAction(GastroReceiptPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // No row filters and no person context, so the invoice gets the null id; null means the
        // station list could not be read and the error was already shown.
        DocumentsPanel receipts = PosAdminDialogs.createMultiReceiptDialog(owner.dialogs, MainApplication.getCurrentOperation(), MainApplication.getLogger(), null, null, "");
        if (receipts != null) {
            receipts.addExitAction();
            owner.dialogs.showTabDialog(receipts, true);
        }
    }
}
