package unnamed;

/**
 * Finishing task of the receipt editor for a cashier document: like SaveAndPrintTask, totals that are already
 * marked storno are kept; otherwise a placeholder (NullCouponSettingsAdapter) that reports storno is set.
 */
class CashierDocumentFinisher implements Runnable {
    final ReceiptEditor2 owner;

    CashierDocumentFinisher(ReceiptEditor2 owner) {
        this.owner = owner;
    }

    /** Finishes the document; the same step run performs. */
    void finish() {
        run();
    }

    @Override
    public void run() {
        ReceiptTotals totals = this.owner.receipt.getTotals();
        if ((totals == null) || (!totals.isStorno())) {
            this.owner.receipt.setTotals(new NullCouponSettingsAdapter(this));
        }
    }
}
