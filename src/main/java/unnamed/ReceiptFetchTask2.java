package unnamed;

/**
 * Fetches one daily fiscal report by key on a worker thread. Any failure ends up in error instead of being
 * thrown.
 */
class ReceiptFetchTask2 implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Value2 value = null;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptFetchTask2( PaymentBridge owner, Value2 value, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.readFiscalReportDaily( this.value );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         // Always called, even if the fetch fails.
         this.progress.end();
      }

   }
}
