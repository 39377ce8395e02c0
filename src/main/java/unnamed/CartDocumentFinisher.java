package unnamed;

/**
 * Finishing task of the receipt editor for a cart document: like SaveAndPrintTask, totals that are already
 * marked storno are kept; otherwise a placeholder (NullCashierSettingsAdapter) that reports storno is set.
 */
class CartDocumentFinisher implements Runnable {
    final ReceiptEditor2 owner;

    CartDocumentFinisher(ReceiptEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReceiptTotals totals = this.owner.receipt.getTotals();
        if ((totals == null) || (!totals.isStorno())) {
            this.owner.receipt.setTotals(new NullCashierSettingsAdapter(this));
        }
    }
}
