/*
 * Reads the sequence value for an index and date in run, pairing with StoreIndexedRecordTask,
 * which writes the same pair.
 */
package unnamed;

class FetchIndexedRecordTask implements Runnable {
   FetchIndexedRecordTask(DbService store, int customerId, CalendarDate targetTG, ProgressLogger progress) {

      this.store = store;
      this.index = customerId;
      this.date = targetTG;
      this.progress = progress;


   }

   public void run() {
      try {
         result = store.getSequence(index, date);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   /**
    * Remains 0 on failure, so a caller must check error before trusting it.
    */
   int result = 0;
   DbException error = null;

   private int index;
   private CalendarDate date;
   private ProgressLogger progress = null;
   private DbService store =null;
}
