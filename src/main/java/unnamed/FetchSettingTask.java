/*
 * Loads a record by name in run, storing result or error and ending progress on every outcome.
 */
package unnamed;

class FetchSettingTask implements Runnable {
   FetchSettingTask(DbService store, Value2 builder, ProgressLogger progress) {

      this.store = store;
      this.key = builder;
      this.progress = progress;


   }

   public void run() {
      try {
         result = store.loadByName(key);
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } catch (DbException ex) {
         error = ex;
      } finally {
         progress.end();
      }
   }

   FieldAccessor result = null;
   DbException error = null;

   private Value2 key;
   private ProgressLogger progress = null;
   private DbService store =null;
}
