/*
 * Reads the id of the last document for the given number and type from the bridge's store into
 * result, as a Runnable.
 */
package unnamed;

class ReceiptIdLookupTask implements Runnable {

   Value2 result = null;
   DetailedException error = null;
   private int number;
   private int type;
   final PaymentBridge bridge;
   private ProgressLogger progress = null;

   ReceiptIdLookupTask( PaymentBridge owner, int number, int type, ProgressLogger p ) {
      this.bridge = owner;
      this.number = number;
      this.type = type;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         // Only DetailedException is caught here; a runtime exception leaves run, though the
         // finally block still ends the progress.
         this.result = this.bridge.store.readLastDocId( this.number, this.type );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } finally {
         this.progress.end();
      }

   }
}
