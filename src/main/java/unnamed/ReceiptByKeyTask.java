/*
 * Looks up one record by the given key in the bridge's store as a Runnable; the record lands in
 * result, and any DetailedException or runtime exception lands in error instead of being thrown.
 */
package unnamed;

class ReceiptByKeyTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Value2 value;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptByKeyTask( PaymentBridge owner, Value2 value, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.findByKey( this.value );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
