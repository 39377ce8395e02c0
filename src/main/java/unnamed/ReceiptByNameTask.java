/*
 * Reads linked receipt items for the given name from the bridge's store as a Runnable and keeps
 * the view in result; runtime exceptions are wrapped in DetailedException and kept in error, so
 * run does not throw them.
 */
package unnamed;

class ReceiptByNameTask implements Runnable {

   RefreshableView result = null;
   DetailedException error = null;
   private String name;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptByNameTask( PaymentBridge owner, String name, ProgressLogger p ) {
      this.bridge = owner;
      this.progress = p;
      this.name = name;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.readLinkedReceiptItemsInfo( this.name );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
