package unnamed;

/**
 * Internal release (RW) save key of the receipt screen: the receipt is accepted as a RW document,
 * as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a given document
 * type.
 */
class ReceiptInternalReleaseSaveAction extends DocumentTypeSaveAction {

    ReceiptInternalReleaseSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.RW);
    }
}
