package unnamed;

 /**
  * Calls removeProduct with the given id on a worker thread and keeps its return value. Result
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
            result = owner.store.removeProduct(agreementId);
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
