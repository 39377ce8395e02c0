package unnamed;

/**
 * Reads a receipt by id on a worker thread, passing the flag on. Failures go to error, and result
 * stays null.
 */
class ReceiptFlagTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Value2 value;
   private ProgressLogger progress = null;
   private boolean flag = false;
   final PaymentBridge bridge;

   ReceiptFlagTask( PaymentBridge owner, Value2 value, ProgressLogger p, boolean flag ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
      this.flag = flag;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.readReceiptById( this.value, this.flag );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         // Always called, even if setting the flag fails.
         this.progress.end();
      }

   }
}
