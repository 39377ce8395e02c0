/*
 * Sets a date period and a flag for one record in run, recording any failure in error and ending
 * progress on every outcome.
 */
package unnamed;

class UpdateRecordFlagTask implements Runnable {

   DbException error = null;


   /**
    * Stored by position: the first date becomes from, the second to, and beginTG becomes flag.
    */
   UpdateRecordFlagTask(DbService store, Value2 customerId2, CalendarDate mode, CalendarDate filter, boolean beginTG, ProgressLogger progress) {
      this.store = store;
      this.recordKey = customerId2;
      this.from = mode;
      this.to = filter;
      this.flag = beginTG;
      this.progress = progress;
   }

   public void run() {
      try {
         store.setPeriod(this.recordKey, this.from, this.to, this.flag);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   private ProgressLogger progress = null;
   private DbService store =null;
   private Value2 recordKey;
   private CalendarDate from = null;
   private CalendarDate to = null;
   private boolean flag = false;


}
