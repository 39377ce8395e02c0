package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal release (RW) save key of the receipt screen: the receipt is accepted as a RW document,
 * as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a given document
 * type.
 */
class ReceiptInternalReleaseSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    ReceiptInternalReleaseSaveAction(GastroReceiptPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(DocumentType6.RW, null);
    }
}
