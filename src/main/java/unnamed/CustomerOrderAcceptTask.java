/*
 * Runs the acceptance of a customer order document, usually while a progress indicator waits. It
 * logs the document number, then prepares and finishes the document, marks it modified and makes
 * it active. A checked failure is stored rather than thrown, so the caller reads getFailure after
 * the progress ends.
 */
package unnamed;

import java.util.logging.Level;

class CustomerOrderAcceptTask implements Runnable {
    
    private AwaitableProgress progress;
    private DocumentException failure;

    final AcceptOrderCallback owner;

    /**
     * Null when the run succeeded or has not run yet.
     */
    public DocumentException getFailure() {
        return failure;
    }

    public CustomerOrderAcceptTask(final AcceptOrderCallback ownerArg, AwaitableProgress progress) {
        owner = ownerArg;
        failure = null;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.document.logger.log(Level.INFO, "Akceptacja dokumentu zamówienia od odbiorcy o numerze: " + owner.document.getDocument().getDocNumber());
        try {
            owner.document.getDocument().prepare();
            owner.document.getDocument().finish();
            owner.document.markModified();
            owner.document.getDocument().setInactive(false);
        } catch (DataException | DocumentServiceException documentEx) {
            documentEx.printStackTrace();
            // Wraps any failure that is not already a DocumentException, so callers handle one
            // type.
            this.failure = documentEx instanceof DocumentException ? (DocumentException) documentEx : new DocumentException(documentEx);
        }
        // Reached after success or after a caught failure, so the waiting progress always ends in
        // both cases.
        progress.end();
    }

}
