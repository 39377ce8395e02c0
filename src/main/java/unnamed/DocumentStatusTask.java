/*
 * Calls the owner store's freezeReceiptEditorInDatabase with the given criteria on a worker thread
 * and keeps the returned FrozenReceipt in status, which getStatus returns. On failure status stays
 * null, and error holds the DetailedException or a RuntimeException wrapped in one.
 */
package unnamed;

 class DocumentStatusTask implements Runnable {

    DocumentStatusTask(PaymentBridge aOwner, FieldAccessor aCriteria, ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        progress = null;
        status = null;

        criteria = aCriteria;
        progress = aProgress;
    }

    private FieldAccessor criteria;

    DetailedException error;
    private ProgressLogger progress;
    private FrozenReceipt status;
    final PaymentBridge owner;

    public void run() {
        try {
            status = owner.store.freezeReceiptEditorInDatabase(criteria);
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

    public FrozenReceipt getStatus() throws ConfigException2, RequestException {
        return status;
    }
}
