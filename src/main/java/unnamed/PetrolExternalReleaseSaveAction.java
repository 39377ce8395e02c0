package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Petrol external release (WZ) save key of the receipt screen: the receipt is accepted as a petrol
 * WZ document, as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a
 * given document type.
 */
class PetrolExternalReleaseSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    PetrolExternalReleaseSaveAction(GastroReceiptPanel screen) {
        this.screen = screen;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(DocumentType6.WZ_PETROL, null);
    }
}
