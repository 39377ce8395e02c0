package unnamed;

 /**
  * Deletes a payment form by id on a worker thread and discards its return value; only error is reported.
  */
 class DocumentCloseTask implements Runnable {

    DocumentCloseTask(final PaymentBridge aOwner, final Value2 aId, final ProgressLogger aProgress) {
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
            owner.store.paymentFormDeleteById(id);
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
            // Always runs, releasing the waiter even after an exception.
            progress.end();
        }
    }

}
