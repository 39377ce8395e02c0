/*
 * Reads the date for the given value from the bridge's store as a Runnable; getResult returns it,
 * or null after a failure, whose cause is then in error.
 */
package unnamed;

class ReceiptInfoTask implements Runnable {

   DetailedException error = null;
   private Value2 value;
   private ProgressLogger progress = null;
   private CalendarDate info = null;
   final PaymentBridge bridge;

   ReceiptInfoTask( PaymentBridge owner, Value2 value, ProgressLogger p ) {
      this.bridge = owner;
      this.value = value;
      this.progress = p;
   }

   @Override
   public void run() {
      try {
         this.info = this.bridge.store.getDateOf( this.value );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } catch ( Exception ex ) {
         // Any other checked exception is wrapped too, so run throws none.
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }

   public CalendarDate getResult() throws ConfigException2, RequestException {
      return this.info;
   }
}
