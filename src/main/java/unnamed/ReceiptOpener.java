/*
 * Opens the document behind a selected receipt row in a new tab, choosing the view from the row's
 * DocumentType7. Sales-type documents and VAT invoices get a DocumentReceiptPanel built from cash
 * drawer counts fetched by key and type plus cashier counts. Pay-in and pay-out documents get a
 * CashDocumentView. Any other type, or a key with no row, does nothing.
 */
package unnamed;

/**
 *
 * Klasa odpowiedzialna za otwieranie istniejącego paragonu w oddzielnym oknie.
 *
 */
class ReceiptOpener extends NoOpSelectionListener {

    private ReceiptTableModel3 receiptSource = null;
    private DocumentService5 documentService = null;
    private PosWindow frame = null;

    public ReceiptOpener(ReceiptTableModel3 receiptSource, PosWindow frame, DocumentService5 documentService) {

        this.receiptSource = receiptSource;
        this.frame = frame;
        this.documentService = documentService;
    }

    /**
     * Operacja powoduje wyświtlenie okna z dokumentem, którego zapis został
     * podświetlony w tabeli.
     *
     * @param key - klucz zapisu.
     *
     */
    @Override
    public void onRecordChanged(Value2 key) {

        // The lookup gives null for keys that are not in the model, and the check below turns that
        // into a no-op.
        ReceiptInfo3 record = (ReceiptInfo3) receiptSource.findItemByKey(key);

        try {
            if (record != null) {
                DocumentType7 type = record.receiptType();
                if (type == DocumentType7.RECEIPT
                        || type == DocumentType7.DELETED_RECEIPT
                        || type == DocumentType7.RECEIPT_REFUND
                        || type == DocumentType7.INVOICE_FOR_CUSTUMER
                        || type == DocumentType7.RECEIPT_REFUND_INVOICE
                        || type == DocumentType7.FORMULA) {
                    // Both service calls run before the panel is built, so a DetailedException
                    // from either leaves no tab open.
                    DocumentReceiptPanel dialog = new DocumentReceiptPanel(frame, documentService, documentService.getCashDrawerCounts(key, type), documentService.getCashierCounts());
                    frame.showTab(dialog, true);
                } else if (type == DocumentType7.PAY_OUT
                        || type == DocumentType7.PAY_IN) {
                    // Cash documents need only the drawer counts, not the cashier counts.
                    CashDocumentView cashDocumentView = new CashDocumentView(frame, documentService.getCashDrawerCounts(key, type));
                    frame.showTab(cashDocumentView, true);
                } else if (type == DocumentType7.INVOICE_VAT) {
                    DocumentReceiptPanel dialog = new DocumentReceiptPanel(frame, documentService, documentService.getCashDrawerCounts(key, type), documentService.getCashierCounts());
                    frame.showTab(dialog, true);
                }
            }
        } catch (DetailedException e) {
            // Read failures are reported to the user and not rethrown.
            frame.showError("Błąd przy odczycie dokumentu paragonu", e.getMessage());

        }
    }
}
