package unnamed;

/**
 * Reads a pay-in document by id on a worker thread and keeps the returned record. Failures go to error.
 */
class ReceiptMarkTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Value2 value;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptMarkTask( PaymentBridge owner, Value2 value, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.getRecordOfType( this.value );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         // Always called, even if marking fails.
         this.progress.end();
      }

   }
}
