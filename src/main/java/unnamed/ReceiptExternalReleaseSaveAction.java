package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Receipt external release (receipt WZ) save key of the receipt screen: the receipt is accepted as
 * a receipt WZ document, as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor
 * as a given document type.
 */
class ReceiptExternalReleaseSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    ReceiptExternalReleaseSaveAction(GastroReceiptPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(DocumentType6.WZ_PARAGONOWA, null);
    }
}
