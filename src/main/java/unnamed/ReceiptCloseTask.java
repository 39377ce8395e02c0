package unnamed;

/**
 * Closes a sale document (a receipt): it takes its system number and is saved inactive, printed
 * on the fiscal printer (unless printing is skipped), saved again as printed (active, with the
 * stock moved) and marked closed. The screen hears each stage and close at the end; a failure is
 * shown, closes the screen and releases the edit lock, so the receipt can be edited again.
 */
class ReceiptCloseTask implements Runnable {
    private final SaleScreen progressMonitor;
    private final boolean printAfterSave;
    final ReceiptEditor2 owner;

    ReceiptCloseTask(ReceiptEditor2 owner, SaleScreen progressMonitor, boolean printAfterSave) {
        this.owner = owner;
        this.progressMonitor = progressMonitor;
        this.printAfterSave = printAfterSave;
    }

    @Override
    public void run() {
        ReceiptEditor4 documents = ReceiptRefundFactory.getSession().getDiscounts();

        this.progressMonitor.onStarted();
        this.owner.status = SaveAndPrintState.STARTED;
        this.progressMonitor.onSaving();
        try {
            // the system number reserved first is the DocId the inactive save takes
            this.owner.receiptNumbering.getIndex();
            this.owner.receipt.setRecord(documents.setProduct(this.owner.receipt.getRecord()));
        } catch (Exception ex) {
            this.progressMonitor.showSaveError(ex);
            fail();
            return;
        }
        this.progressMonitor.onSaved();
        this.owner.status = SaveAndPrintState.INACTIVE_SAVED;

        this.progressMonitor.onSaveFinished();
        if (this.printAfterSave && this.owner.printer != null) {
            try {
                this.owner.printer.setItemValue(this.owner.receipt, null);
            } catch (ReceiptHandledException ex) {
                this.progressMonitor.showPrintError(ex);
                fail();
                return;
            }
        }
        this.progressMonitor.onPrinted();
        this.owner.status = SaveAndPrintState.PRINTED;

        this.progressMonitor.onActivated();
        try {
            this.owner.receipt.setRecord(documents.findProduct(this.owner.receipt.getRecord()));
        } catch (Exception ex) {
            this.progressMonitor.showActivateError(ex);
            fail();
            return;
        }
        this.owner.status = SaveAndPrintState.ACTIVATED;

        this.owner.receiptNumbering = null;
        this.owner.closed = true;
        if (this.owner.getTransaction() != null) {
            this.owner.getTransaction().finish(new LoyaltyTransInfoAdapter(this.owner));
        }
        this.owner.status = SaveAndPrintState.FINISHED;
        this.owner.editState.unlock();
        this.progressMonitor.close();
    }

    private void fail() {
        this.progressMonitor.close();
        this.owner.editState.unlock();
    }
}
