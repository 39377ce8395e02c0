package unnamed;

 /**
  * Calls saveReceipt with the given record on a worker thread and keeps its return value. Result
  * stays null if error is set.
  */
 class DocumentFetchTask implements Runnable {

    DocumentFetchTask(PaymentBridge aOwner, FieldAccessor aAgreementId, ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        result = null;
        progress = null;

        agreementId = aAgreementId;
        progress = aProgress;
    }

   private FieldAccessor agreementId;

    DetailedException error;
   FieldAccessor result;

    private ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            result = owner.store.saveReceipt(agreementId);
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
            // Always called, even when an exception is converted to error.
            progress.end();
        }
    }

}
