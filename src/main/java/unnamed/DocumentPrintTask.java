/*
 * Calls the owner store's clearAndroBillerFlag for one id on a worker thread and keeps only a
 * failure. The last catch takes any Exception, checked ones included, so every Exception the call
 * throws ends up in error as a DetailedException. progress.end() runs in finally either way.
 */
package unnamed;

 class DocumentPrintTask implements Runnable {

    DocumentPrintTask(PaymentBridge aOwner, Value2 aId, ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        progress = null;

        id = aId;
        progress = aProgress;
    }

    private Value2 id;

    DetailedException error;

    private ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            owner.store.clearAndroBillerFlag(id);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } catch (Exception ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            progress.end();
        }
    }

}
