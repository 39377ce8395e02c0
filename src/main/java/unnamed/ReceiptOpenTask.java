/*
 * Reads the record with the given id and document type from the bridge's store into result, as a
 * Runnable; failures go to error, runtime ones wrapped in DetailedException, and the progress ends
 * in the finally block.
 */
package unnamed;

class ReceiptOpenTask implements Runnable {

   FieldAccessor result = null;
   DetailedException error = null;
   private Value2 value;
   private DocumentType7 type;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptOpenTask( PaymentBridge owner, Value2 value, DocumentType7 type, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.type = type;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.getRecordOfTypeAndId( this.value, this.type );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
