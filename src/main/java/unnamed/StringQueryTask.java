/*
 * Reads the document number text for the from and to values from the bridge's store as a Runnable;
 * getResult returns it, or null after a failure, whose cause is then in error.
 */
package unnamed;

class StringQueryTask implements Runnable {

   DetailedException error = null;
   private String text;
   private ProgressLogger progress = null;
   int from;
   int to;
   final PaymentBridge bridge;

   StringQueryTask( PaymentBridge owner, ProgressLogger p, int from, int to ) {
      this.bridge = owner;
      this.progress = p;
      this.from = from;
      this.to = to;
   }

   @Override
   public void run() {
      try {
         this.text = this.bridge.store.getDocumentNumber( this.from, this.to );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }

   /**
    * Returns the field as it stands, so before run completes this is null.
    */
   public String getResult() throws ConfigException2, RequestException {
      return this.text;
   }
}
