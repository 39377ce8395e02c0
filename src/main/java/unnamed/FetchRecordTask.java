/*
 * Loads one record by key in run; result holds it on success, error holds the failure, and the
 * progress logger is ended either way.
 */
package unnamed;

class FetchRecordTask implements Runnable {

   FieldAccessor result = null;
   DbException error = null;

   private Value2 recordKey;
   /**
    * Only end is called on this logger, exactly as with the other tasks' progress field.
    */
   private ProgressLogger latch = null;
   private DbService store =null;

   FetchRecordTask(DbService store, Value2 builder, ProgressLogger latch) {
      this.store = store;
      this.recordKey = builder;
      this.latch = latch;
   }

   public void run() {
      try {
         result = store.loadRecord(recordKey);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } finally {
         latch.end();
      }
   }
}
