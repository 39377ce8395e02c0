/*
 * Asks the store for its record count in run, leaving either count or error set; progress.end is
 * called on every outcome.
 */
package unnamed;

class CountRecordsTask implements Runnable {
   CountRecordsTask(DbService store, ProgressLogger progress) {

      this.store = store;
      this.progress = progress;
   }

   public void run() {
      try {
         count = store.getRecordCount();
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         // Unchecked failures are wrapped so callers inspect one error field.
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   /**
    * Stays 0 when the query fails.
    */
   int count = 0;
   DbException error = null;

   private ProgressLogger progress = null;
   private DbService store =null;
}
