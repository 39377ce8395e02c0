/*
 * Reads the store's current date into result as a Runnable; failures, with runtime ones wrapped,
 * go to error, and the progress ends in the finally block either way.
 */
package unnamed;

class ReceiptDescriptionTask implements Runnable {

   DetailedException error = null;
   CalendarDate result = null;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptDescriptionTask( PaymentBridge owner, ProgressLogger p ) {
      this.bridge = owner;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.getCurrentDateOf();
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
