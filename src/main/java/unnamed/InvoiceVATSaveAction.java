package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * VAT invoice save key of the receipt screen: the receipt is accepted as a VAT invoice document,
 * as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a given document
 * type.
 */
class InvoiceVATSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    InvoiceVATSaveAction(GastroReceiptPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(DocumentType6.INVOICE_VAT, null);
    }
}
