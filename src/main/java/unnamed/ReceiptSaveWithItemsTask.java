/*
 * Searches the bridge's store for records of the given line types by shift as a Runnable, passing
 * the date range, date type, value, number and filter settings. The view goes to result, failures
 * go to error as DbException, and the progress ends either way.
 */
package unnamed;

class ReceiptSaveWithItemsTask implements Runnable {

   RefreshableView result = null;
   DbException error = null;
   private ProgressLogger progress = null;
   private int[] lines = new int[]{0};
   private CalendarDate dateFrom = null;
   private CalendarDate dateTo = null;
   private DocumentDateType dateType = null;
   private Value2 value = null;
   /**
    * Boxed, so a null number from the caller can be passed through to findRecordsByShift.
    */
   private Integer number = null;
   private FilterSettings settings = null;
   final PaymentBridge bridge;

   ReceiptSaveWithItemsTask( PaymentBridge owner, int[] lines, CalendarDate from, CalendarDate dateTo,
         ProgressLogger p, DocumentDateType type, Value2 value, Integer number, FilterSettings settings ) {
      this.bridge = owner;
      this.progress = p;
      this.lines = lines;
      this.dateFrom = from;
      this.dateTo = dateTo;
      this.dateType = type;
      this.value = value;
      this.number = number;
      this.settings = settings;
   }

   @Override
   public void run() {
      try {
         this.result = this.bridge.store.findRecordsByShift( this.lines, this.dateFrom, this.dateTo, this.dateType, this.value, this.number, this.settings );
      } catch ( DbException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DbException( ex.getMessage(), ex );
      } finally {
         this.progress.end();
      }

   }
}
