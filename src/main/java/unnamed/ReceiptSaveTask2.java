/*
 * Searches the bridge's store for records of the given line types within a date range, using the
 * date type and filter settings, as a Runnable; the view goes to result. Here failures are kept as
 * DbException, with runtime exceptions wrapped into one.
 */
package unnamed;

class ReceiptSaveTask2 implements Runnable {

   RefreshableView result = null;
   DbException error = null;
   private ProgressLogger progress = null;
   /**
    * The one-element default array is replaced in the constructor by the caller's array, which is
    * kept by reference.
    */
   private int[] lines = new int[]{0};
   private CalendarDate dateFrom = null;
   private CalendarDate dateTo = null;
   private DocumentDateType dateType = null;
   private FilterSettings settings = null;
   final PaymentBridge bridge;

   ReceiptSaveTask2( PaymentBridge owner, int[] lines, CalendarDate from, CalendarDate dateTo, ProgressLogger p, DocumentDateType type, FilterSettings settings ) {
      this.bridge = owner;
      this.progress = p;
      this.lines = lines;
      this.dateFrom = from;
      this.dateTo = dateTo;
      this.dateType = type;
      this.settings = settings;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.findRecordsByTypes( this.lines, this.dateFrom, this.dateTo, this.dateType, this.settings );
      } catch ( DbException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DbException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
