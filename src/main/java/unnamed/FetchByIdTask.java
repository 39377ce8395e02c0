/*
 * Loads one record by prefix from the store in run, leaving either result or error set, then ends
 * progress on every outcome.
 */
package unnamed;

class FetchByIdTask implements Runnable {

   FieldAccessor result = null;
   DbException error = null;
   StorageException2 storageError = null;

   private ProgressLogger progress = null;
   private DbService store =null;
   private Value2 recordId = null;

        /**
         * The eventId argument becomes recordId, the key passed to loadByPrefix.
         */
        FetchByIdTask(DbService store, Value2 eventId, ProgressLogger progress) {
      this.store = store;
      this.recordId = eventId;
      this.progress = progress;
   }

   public void run() {
      try {

         result = store.loadByPrefix(recordId);

      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }
}
