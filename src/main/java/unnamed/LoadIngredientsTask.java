/*
 * Reads every row of iterator type 1 with no filter in run and wraps each as an IngredientLine in
 * lines, closing the view afterwards. DataException, DbException and unchecked failures all end up
 * in error, and progress is ended last.
 */
package unnamed;

import java.util.ArrayList;

class LoadIngredientsTask implements Runnable {
   LoadIngredientsTask(DbService store, ProgressLogger progress) {

      this.store = store;
      this.progress = progress;
   }

   public void run() {

      // Created before the query, so after a failure it holds the lines read up to that point.
      lines = new ArrayList();
      try {

         final RefreshableView result = store.createIteratorFor(1, null);

         try {
            while (result.next()) {
               FieldAccessor record = result.getModel();
               lines.add(new IngredientLine(this, record));
            }
         } finally {
            // Called in finally, so it runs even when the loop throws.
            result.close();
         }

      } catch (DbException ex) {
         error = ex;
      } catch (RuntimeException ex) {
         error = new DbException(ex.getMessage(), ex);
      } catch (DataException ex) {
         error = new DbException (ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }


   ArrayList lines;
   DbException error = null;

   private ProgressLogger progress = null;
   private DbService store =null;
}
