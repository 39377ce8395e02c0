/*
 * Fetches the sequence text for an integer id in run, storing it in result or the failure in error
 * before ending progress.
 */
package unnamed;

class FetchNameTask implements Runnable {

   /**
    * Keeps this initial value when the call fails, so check error first.
    */
   String result = "";
   DbException error = null;

   private ProgressLogger progress = null;
   private DbService store =null;
   private int id;

   FetchNameTask(DbService store, int accountCode, ProgressLogger progress) {
     this.store = store;
     this.id = accountCode;
     this.progress = progress;
  }

  public void run() {

      try {

         result = store.getSequenceText(this.id);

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
