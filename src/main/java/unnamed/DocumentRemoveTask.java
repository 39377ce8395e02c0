/*
 * Calls the owner store's deleteFrozenReceiptEditorFromDatabase with the id passed as eventConfig,
 * on a worker thread. Only a failure is kept, in error. Unlike the other tasks here, the progress
 * field is package-visible rather than private.
 */
package unnamed;

 class DocumentRemoveTask implements Runnable {

    DocumentRemoveTask(PaymentBridge aOwner, Value2 eventConfig, ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        progress = null;

        configId = eventConfig;
        progress = aProgress;
    }

    private Value2 configId;

    DetailedException error;

    ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            owner.store.deleteFrozenReceiptEditorFromDatabase(configId);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            progress.end();
        }
    }

}
