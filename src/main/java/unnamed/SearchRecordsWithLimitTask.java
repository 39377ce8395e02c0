/*
 * Creates a linked record from three ids and a list in run, leaving result or error set and ending
 * progress on every path.
 */
package unnamed;

class SearchRecordsWithLimitTask implements Runnable {

   DbException error = null;
   FieldAccessor result = null;

   SearchRecordsWithLimitTask(DbService store, Value2 udrId, Value2 udr2Id, Value2 entryUdrId, ProgressLogger progress, ValueList3 list, int mode) {
      this.store = store;
      this.progress = progress;
      this.first = udrId;
      this.second = udr2Id;
      // flag and size are fixed here, not taken from arguments, so every call passes true, true
      // and 4 for them.
      this.flag = true;
      this.third = entryUdrId;
      this.list = list;
      this.size = 4;
      // The mode argument is stored as limit and passed last to createLinkedRecord.
      this.limit = mode;
   }

   public void run() {
      try {

         result = store.createLinkedRecord(first, second, third, flag, true, size, list, limit);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   private ProgressLogger progress = null;
   private DbService store =null;
   private Value2 first = null;
   private Value2 second = null;
   private boolean flag = false;
   private Value2 third = null;
   private int limit;
   private int size = 0;

   private ValueList3 list = null;


}
