/*
 * Asks the store to build a label string from two ids, two flags, a count, a list and a code in
 * run, storing it in message or the failure in error and then ending progress.
 */
package unnamed;

class SearchRecordsTask implements Runnable {

   String message = null;
   DbException error = null;


   SearchRecordsTask(DbService store, Value2 udrId, Value2 udr2Id, SyncOptions args, ProgressLogger progress, ValueList3 list, String code) {
      this.store = store;
      this.first = udrId;
      this.second = udr2Id;
      // Print-all, copy and copies are read from args here, so later changes to args do not reach
      // run.
      this.firstFlag = args.isPrintAll();
      this.secondFlag = args.isCopy();
      this.progress = progress;
      this.list = list;
      // The copies count is passed to buildLabel as mode.
      this.mode = args.getCopies();
      this.filter = code;
   }

   public void run() {
      try {

         message = store.buildLabel(first, second, firstFlag, secondFlag, mode, list, filter);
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
   private boolean firstFlag = false;
   private boolean secondFlag = false;
   private int mode = 0;
   private ValueList3 list = null;
   private String filter = null;

}
