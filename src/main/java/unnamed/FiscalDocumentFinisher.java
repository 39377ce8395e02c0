package unnamed;

/**
 * Finishing task of the receipt editor for a fiscal receipt: like SaveAndPrintTask, totals that are already
 * marked storno are kept; otherwise a placeholder (NullFiscalSettingsAdapter) that reports storno is set.
 */
class FiscalDocumentFinisher implements Runnable {
    final ReceiptEditor2 owner;

    FiscalDocumentFinisher(ReceiptEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReceiptTotals totals = this.owner.receipt.getTotals();
        if ((totals == null) || (!totals.isStorno())) {
            this.owner.receipt.setTotals(new NullFiscalSettingsAdapter(this));
        }
    }
}
