package unnamed;

/**
 * Petrol external release (WZ) save key of the receipt screen: the receipt is accepted as a petrol
 * WZ document, as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a
 * given document type.
 */
class PetrolExternalReleaseSaveAction extends DocumentTypeSaveAction {

    PetrolExternalReleaseSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.WZ_PETROL);
    }
}
