package unnamed;

/**
 * Sets the receipt flag to the given value on a worker thread. Failures go to error, and result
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
         this.result = this.bridge.store.setFlag( this.value, this.flag );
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
