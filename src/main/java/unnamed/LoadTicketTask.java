/*
 * Loads a ticket by key in run. Storage conflicts go to conflict and other failures to error, so a
 * caller checks both before using result; progress is ended in every case.
 */
package unnamed;

class LoadTicketTask implements Runnable {

   DbException error = null;
   StorageException2 conflict = null;

   private ProgressLogger progress = null;
   private DbService store =null;
   FieldAccessor result = null;
   private Value2 recordKey;


   LoadTicketTask(DbService store, Value2 builder, ProgressLogger progress) {

      this.store = store;
      this.recordKey = builder;
      this.progress = progress;
   }

   public void run() {
      try {
         result = store.loadTicket(this.recordKey);

      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } catch (StorageException2 conflict) {
         this.conflict = conflict;
      } finally {
         progress.end();
      }
   }



}
