/*
 * Reads a receipt by number and type from the bridge's store into result as a Runnable, using the
 * two-int overload of readReceiptById. Failures go to error and the progress ends either way.
 */
package unnamed;

class ReceiptPairTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private int number;
   private int type;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptPairTask( PaymentBridge owner, int number, int type, ProgressLogger p ) {
      this.bridge = owner;
      this.number = number;
      this.type = type;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.readReceiptById( this.number, this.type );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
