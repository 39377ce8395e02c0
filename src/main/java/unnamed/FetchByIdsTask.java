/*
 * Opens a view over the records for the given id array in run; the caller reads result or error
 * after progress has ended.
 */
package unnamed;

class FetchByIdsTask implements Runnable {

   RefreshableView result = null;
   DbException error = null;

   private ProgressLogger progress = null;
   private DbService store =null;
   /**
    * Kept by reference, so changes the caller makes to the array before run are seen.
    */
   private int[] ids;
   FetchByIdsTask(DbService store, ProgressLogger progress, int[] recordIds) {
     this.store = store;
     this.progress = progress;
     this.ids = recordIds;
  }

  public void run() {
     try {

        result = store.createIdIterator(this.ids);

     }
     catch (DbException ex) {
           error = ex;
     } catch (RuntimeException ex) {
        error = new DbException(ex.getMessage(), ex);

     } finally {
        progress.end();
     }
  }


}
