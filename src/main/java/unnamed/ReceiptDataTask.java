/*
 * Reads the date of the record with the given id from the bridge's store as a Runnable; getResult
 * returns it, or null if the read failed, in which case error holds the cause.
 */
package unnamed;

class ReceiptDataTask implements Runnable {

   DetailedException error = null;
   private Value2 value;
   private ProgressLogger progress = null;
   private CalendarDate data = null;
   final PaymentBridge bridge;

   ReceiptDataTask( PaymentBridge owner, Value2 value, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.data = this.bridge.store.getDateOfId( this.value );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } catch ( Exception ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }

   public CalendarDate getResult() throws ConfigException2, RequestException {
      return this.data;
   }
}
