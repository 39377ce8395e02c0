/*
 * Hands a header, a details reference and an attachment list to the owner store's scalesSync on a
 * worker thread, keeping only a failure in error. A DetailedException is stored as is.
 * RuntimeException and CauseWrappedException are wrapped with their message.
 */
package unnamed;

import java.util.ArrayList;

 class DocumentSaveTask implements Runnable {

    DocumentSaveTask(PaymentBridge aOwner, DocumentRef aHeader, DocumentRef aDetails, ArrayList aAttachments, ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        progress = null;
        header = null;
        details = null;
        // The constructor argument below overwrites this empty list, so passing null still leaves
        // attachments null.
        attachments = new ArrayList();

        header = aHeader;
        details = aDetails;
        attachments = aAttachments;
        progress = aProgress;
    }

    private DocumentRef header;
    private DocumentRef details;
    private ArrayList attachments;

    DetailedException error;
    private ProgressLogger progress;
    final PaymentBridge owner;

    public void run() {
        try {
            owner.store.scalesSync(header, details, attachments);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } catch (CauseWrappedException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            progress.end();
        }
    }

}
