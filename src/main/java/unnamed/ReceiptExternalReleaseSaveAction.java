package unnamed;

/**
 * Receipt external release (receipt WZ) save key of the receipt screen: the receipt is accepted as
 * a receipt WZ document, as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor
 * as a given document type.
 */
class ReceiptExternalReleaseSaveAction extends DocumentTypeSaveAction {

    ReceiptExternalReleaseSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.WZ_PARAGONOWA);
    }
}
