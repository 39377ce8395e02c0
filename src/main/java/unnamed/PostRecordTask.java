/*
 * Asks the store to close the given record in run, recording any failure in error and ending
 * progress afterwards.
 */
package unnamed;

class PostRecordTask implements Runnable {

   DbException error = null;

   PostRecordTask(DbService store, Value2 recordId, ProgressLogger progress) {
      this.store = store;
      this.progress = progress;
      this.record = recordId;
   }

   public void run() {
      try {
         store.closeRecord(record);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         // Wraps unchecked failures so callers inspect only error.
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   private ProgressLogger progress = null;
   private DbService store =null;
   private Value2 record = null;

}
