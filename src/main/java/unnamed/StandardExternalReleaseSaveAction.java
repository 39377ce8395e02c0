package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Standard external release (WZ) save key of the receipt screen: the receipt is accepted as a
 * standard WZ document, as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor
 * as a given document type.
 */
class StandardExternalReleaseSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    StandardExternalReleaseSaveAction(GastroReceiptPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(DocumentType6.WZ_STANDARD, null);
    }
}
