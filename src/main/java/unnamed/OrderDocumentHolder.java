package unnamed;

/**
 * The order document chosen for the document being edited (OrderDocumentSelector loads the order
 * by its DocId and hands it over here as an inactive receipt).
 */
class OrderDocumentHolder {

    private ReceiptState receipt = null;

    void setReceipt( ReceiptState receipt ) {
        this.receipt = receipt;
    }

    ReceiptState getReceipt() {
        return receipt;
    }
}
