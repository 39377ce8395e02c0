package unnamed;

/**
 * Zadanie wykonywane w tle przy dokonywaniu wyboru rachunku do przetworzenia.
 * Klasa wykorzystywana przez {@link ReceiptMergeView}
 */
class ProgressTask implements Runnable {

    /**
     * Runs receipt processing off the dialog and always ends the progress indicator.
     */
    final ReceiptMergeView owner;
    final EventQueueCallback progress;
    final KitchenLine2 receipt;

    /**
     * Konstruktor
     *
     * @param receipt Rachunek, który ma zostać przetworzony
     */
    ProgressTask(ReceiptMergeView owner, EventQueueCallback progress, KitchenLine2 receipt) {
        this.owner = owner;
        this.progress = progress;
        this.receipt = receipt;
    }

    @Override
    public void run() {
        try {
            // Symboliczny postęp zadania wynoszący 2 procent.
            progress.setProgress(ProgressUnit.PERCENT, 2);
            ApplicationContext.getMainWindow().processReceipt(receipt, progress);
        
        } finally {
            // Runs even if processing throws, so the indicator never stays open.
            progress.end();
        }
    }
}
