/*
 * Writes a sequence value for an index and date in run, the counterpart of FetchIndexedRecordTask,
 * recording any failure in error and ending progress afterwards.
 */
package unnamed;

class StoreIndexedRecordTask implements Runnable {

   DbException error = null;

   private int index;
   private CalendarDate date;
   private int value;
   private ProgressLogger progress = null;
   private DbService store =null;

   /**
    * customerId becomes index and customerData becomes value, in the order setSequence takes them.
    */
   StoreIndexedRecordTask(DbService store, int customerId, CalendarDate targetTG, int customerData, ProgressLogger progress) {
      this.store = store;
      this.index = customerId;
      this.date = targetTG;
      this.value = customerData;
      this.progress = progress;
   }

   public void run() {
      try {
         store.setSequence(index, date, value);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

}
