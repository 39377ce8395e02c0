/*
 * Reads the records linked to the store's current record within the date range into result, as a
 * Runnable. Failures go to error, runtime ones wrapped in DetailedException, and the progress ends
 * in every case.
 */
package unnamed;

class ReceiptRefreshTask implements Runnable {

   RefreshableView result = null;
   DetailedException error = null;
   private CalendarDate dateFrom = null;
   private CalendarDate dateTo = null;
   private ProgressLogger progress = null;
   final PaymentBridge bridge;

   ReceiptRefreshTask( PaymentBridge owner, DocumentType7 type, CalendarDate from, CalendarDate dateTo, ProgressLogger p ) {
      this.bridge = owner;
      this.progress = p;
      this.dateFrom = from;
      this.dateTo = dateTo;
   }

   @Override
   public void run() {
      try {
         // The current record is read from the store when run executes, not when the task is
         // built.
         this.result = this.bridge.store.getRecordsOfRangeLinked( this.dateFrom, this.dateTo, this.bridge.store.getCurrentRecord() );
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
