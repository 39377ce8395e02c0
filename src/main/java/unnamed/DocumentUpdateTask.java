/*
 * Calls the owner store's changeStatusForDocument with a target id and an integer position on a
 * worker thread, keeping only a failure in error. The constructor takes an AwaitableProgress but
 * stores it in a ProgressLogger field, and end() is called on it in finally.
 */
package unnamed;

 class DocumentUpdateTask implements Runnable {

    public DocumentUpdateTask(PaymentBridge aOwner, Value2 aTarget, int aPosition, AwaitableProgress aProgress) {
        owner = aOwner;
        error = null;
        progress = null;

        target = aTarget;
        position = aPosition;
        progress = aProgress;
    }

    private Value2 target;
    private int position;

    DetailedException error;
    private ProgressLogger progress;
    final PaymentBridge owner;

    public void run() {
        try {
            owner.store.changeStatusForDocument(target, position);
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
