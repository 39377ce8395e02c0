package unnamed;

/**
 * VAT invoice save key of the receipt screen: the receipt is accepted as a VAT invoice document,
 * as OrderFulfillmentDialog and WasteDocumentEditor accept a receipt editor as a given document
 * type.
 */
class InvoiceVATSaveAction extends DocumentTypeSaveAction {

    InvoiceVATSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.INVOICE_VAT);
    }
}
