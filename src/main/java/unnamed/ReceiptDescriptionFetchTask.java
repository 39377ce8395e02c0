/*
 * Asks the bridge's store for the receipt description matching from, to and number as a Runnable,
 * keeping it in result. DetailedException is kept as it is, runtime and message exceptions are
 * wrapped in one, and the awaitable progress is ended in every case.
 */
package unnamed;

import pl.com.galnolix.pos72db.Pos72ReceiptDescription;

class ReceiptDescriptionFetchTask implements Runnable {

   Pos72ReceiptDescription result = null;
   DetailedException error = null;
   int from;
   int to;
   int number;
   AwaitableProgress progress;
   final PaymentBridge bridge;

   ReceiptDescriptionFetchTask( PaymentBridge owner, int from, int to, int number, AwaitableProgress p ) {
      this.bridge = owner;
      this.from = from;
      this.to = to;
      this.progress = p;
      this.number = number;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.getDescriptionFor( this.from, this.to, this.number );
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
