package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save key of the receipt screen: the receipt is accepted as the given document type, as
 * OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a given document type.
 * The keys ButtonActionDispatcher creates are its subclasses, one a document type.
 */
class DocumentTypeSaveAction implements ActionListener {

    final GastroReceiptPanel screen;

    private final DocumentType6 documentType;

    DocumentTypeSaveAction(GastroReceiptPanel screen, DocumentType6 documentType) {
        this.screen = screen;
        this.documentType = documentType;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        screen.accept2(documentType, null);
    }
}
