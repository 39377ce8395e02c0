/*
 * Calls the owner store's readReceipt with a DocumentType7 criterion on a worker thread and keeps
 * the returned record in result. If the call throws, result stays null, and error holds the
 * DetailedException or a RuntimeException wrapped in one, before progress.end() runs.
 */
package unnamed;

 class DocumentTypeTask implements Runnable {

    DocumentTypeTask(PaymentBridge aOwner, DocumentType7 aCriteria, ProgressLogger aProgress) {
        owner = aOwner;
        result = null;
        error = null;
        progress = null;

        documentTypeCriteria = aCriteria;
        progress = aProgress;
    }
 private DocumentType7 documentTypeCriteria;

    FieldAccessor result;

    DetailedException error;

    private ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            result = owner.store.readReceipt(documentTypeCriteria);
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
