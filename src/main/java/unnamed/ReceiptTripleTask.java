/*
 * Reads a record by counter, type and flags from the bridge's store into result, as a Runnable;
 * failures go to error, runtime ones wrapped in DetailedException, and the progress ends in every
 * case.
 */
package unnamed;

class ReceiptTripleTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Integer number = null;
   private Integer type = null;
   private Integer flags = null;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptTripleTask( PaymentBridge owner, int number, int type, int flags, ProgressLogger p ) {
      this.bridge = owner;
      this.progress = p;
      // The int arguments are autoboxed into the Integer fields, so none of them is null after
      // construction.
      this.number = number;
      this.type = type;
      this.flags = flags;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.getRecordByCounter( this.number, this.type, this.flags );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
