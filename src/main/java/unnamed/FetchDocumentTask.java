/*
 * Loads a copy of the document identified by the given value in run, leaving result or error set
 * and always ending progress afterwards.
 */
package unnamed;

class FetchDocumentTask implements Runnable {
   FetchDocumentTask(DbService store, Value2 builder, ProgressLogger progress) {

      this.store = store;
      this.documentId = builder;
      this.progress = progress;


   }

   public void run() {
      try {
         result = store.loadCopy(documentId);
      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         // Wrapping unchecked failures means callers only need to test error.
         error = new DbException(ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   FieldAccessor result = null;
   DbException error = null;

   private Value2 documentId;
   private ProgressLogger progress = null;
   private DbService store =null;
}
