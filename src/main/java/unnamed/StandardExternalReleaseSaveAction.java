package unnamed;

/**
 * Standard external release (WZ) save key of the receipt screen: the receipt is accepted as a
 * standard WZ document, as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor
 * as a given document type.
 */
class StandardExternalReleaseSaveAction extends DocumentTypeSaveAction {

    StandardExternalReleaseSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.WZ_STANDARD);
    }
}
