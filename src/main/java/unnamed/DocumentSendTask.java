/*
 * Passes one record, kept as demand, to the owner store's writeRecord on a worker thread and
 * discards any return value. error stays null on success. A DetailedException is kept as is, while
 * RuntimeException and CauseWrappedException are wrapped with their message.
 */
package unnamed;

 class DocumentSendTask implements Runnable {

    DocumentSendTask(PaymentBridge aOwner, FieldAccessor aDes, ProgressLogger aProgress) {
        owner = aOwner;
        error = null;
        progress = null;

        demand = aDes;
        progress = aProgress;
    }

   private FieldAccessor demand;

    DetailedException error;

    private ProgressLogger progress;

    final PaymentBridge owner;

    public void run() {
        try {
            owner.store.writeRecord(demand);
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
