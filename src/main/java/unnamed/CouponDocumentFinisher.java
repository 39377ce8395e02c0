package unnamed;

/**
 * Finishing task of the receipt editor for a coupon document: like SaveAndPrintTask, totals that are already
 * marked storno are kept; otherwise a placeholder (NullReceiptSettingsAdapter) that reports storno is set.
 */
class CouponDocumentFinisher implements Runnable {
    final ReceiptEditor2 owner;

    CouponDocumentFinisher(ReceiptEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReceiptTotals totals = this.owner.receipt.getTotals();
        if ((totals == null) || (!totals.isStorno())) {
            this.owner.receipt.setTotals(new NullReceiptSettingsAdapter(this));
        }
    }
}
