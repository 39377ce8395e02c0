/*
 * Passes a document type, a delete flag and a string array of conditions to the owner store's
 * printReceiptLines on a worker thread. Nothing is returned, so error is the only outcome: it
 * stays null on success, holds a thrown DetailedException as is, or wraps a RuntimeException with
 * its message.
 */
package unnamed;

 class DocumentExportTask implements Runnable {

    DocumentExportTask(final PaymentBridge aOwner,
                             final DocumentType7 aDocType,
			      final boolean aDelete,
			      final String[] aCondition,
                             final ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        progress = null;

        type = aDocType; 
	       delete = aDelete; 
        condition = aCondition;
        progress = aProgress;
    }

   private DocumentType7 type;
   private boolean delete;
   private String[] condition;


    DetailedException error;

    private ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            owner.store.printReceiptLines(type, delete, condition);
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
