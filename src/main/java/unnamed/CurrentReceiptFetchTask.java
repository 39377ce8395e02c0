/*
 * Runs the store's current-receipt read as a Runnable, leaving the record in result or the failure
 * in error, which callers read once run has finished.
 */
package unnamed;

class CurrentReceiptFetchTask implements Runnable {

   DetailedException error = null;
   FieldAccessor result = null;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   CurrentReceiptFetchTask( PaymentBridge owner, ProgressLogger p ) {
      this.bridge = owner;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.getCurrentReceipt();
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         // Runs on success and failure alike, so the progress always ends.
         this.progress.end();
      }

   }
}
