/*
 * Loads a record by group key in run, leaving result or error set and ending progress on every
 * path.
 */
package unnamed;

class FetchRecordByKeyTask implements Runnable {

   FieldAccessor result = null;
   DbException error = null;

   private Value2 key;
   private ProgressLogger progress = null;
   private DbService store =null;

   FetchRecordByKeyTask(DbService store, Value2 customerId2, ProgressLogger progress) {
      this.store = store;
      this.key = customerId2;
      this.progress = progress;
   }

   public void run() {
      try {
         // The customerId2 argument is the key handed to loadByGroup.
         result = store.loadByGroup(key);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);

      } finally {
         progress.end();
      }
   }
}
