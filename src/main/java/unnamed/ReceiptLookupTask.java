/*
 * Reads the details of one receipt for the given value from the bridge's store into result, as a
 * Runnable. DetailedException is kept as it is, while runtime and message exceptions are wrapped
 * in one and kept in error.
 */
package unnamed;

class ReceiptLookupTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Value2 value;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptLookupTask( PaymentBridge owner, Value2 value, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.readReceiptDetails( this.value );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } catch ( MessageException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
