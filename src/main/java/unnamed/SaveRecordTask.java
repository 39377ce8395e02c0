/*
 * Reads the setting for a key from the store in run, leaving result or error set, and ends
 * progress whether the read succeeds or fails.
 */
package unnamed;

import pl.com.galnolix.pos72db.SettingKey;

class SaveRecordTask implements Runnable {


   FieldAccessor result = null;
   DbException error = null;

   SaveRecordTask(DbService store, SettingKey key, ProgressLogger progress) {
      this.store = store;
      this.key = key;
      this.progress = progress;
   }

   public void run() {
      try {
         result = store.getSetting(key);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         // Unchecked failures are wrapped with the same message and cause.
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }


   private DbService store = null;
   private SettingKey key = null;
   private ProgressLogger progress = null;


}
