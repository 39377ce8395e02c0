/*
 * Loads a record by external id in run, leaving either result or error set, and ends progress
 * whether the load succeeds or fails.
 */
package unnamed;

class FetchJournalTask implements Runnable {
   FetchJournalTask(DbService store, Value2 builder, ProgressLogger progress) {

      this.store = store;
      this.recordKey = builder;
      this.progress = progress;


   }

   public void run() {
      try {
         result = store.loadByExternalId(recordKey);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         // Unchecked failures become DbException with the same message and cause.
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   FieldAccessor result = null;
   DbException error = null;

   private Value2 recordKey;
   private ProgressLogger progress = null;
   private DbService store =null;
}
