/*
 * Registers the progress logger as the store's progress listener in run, records any failure in
 * error, then ends progress.
 */
package unnamed;

class DeleteRecordTask implements Runnable {

   String message = null;
   DbException error = null;

   DeleteRecordTask(DbService store, ProgressLogger progress) {
      this.store = store;
      this.progress = progress;
   }

   public void run() {
      try {
         store.setProgressListener(progress);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         // Unchecked failures are wrapped into DbException with the same message and cause.
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   private ProgressLogger progress = null;
   private DbService store =null;

}
