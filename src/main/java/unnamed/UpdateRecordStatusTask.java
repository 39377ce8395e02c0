/*
 * Sets an integer status on one record in run, recording any failure in error and ending progress
 * afterwards.
 */
package unnamed;

class UpdateRecordStatusTask implements Runnable {

   DbException error = null;



   UpdateRecordStatusTask(DbService store, Value2 recordId, int mode, ProgressLogger progress) {
      this.store = store;
      this.progress = progress;
      this.recordKey = recordId;
      this.status = mode;
   }

   public void run() {
      try {
         store.setStatus(this.recordKey, this.status);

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
   private Value2 recordKey;
   /**
    * The -1 default is always replaced by the constructor's mode argument.
    */
   private int status = -1;


}
