/*
 * Reads rows of iterator type 2 filtered by the recipe id in run, wrapping each as a
 * RecipeTransferLine in lines, then closes the view. Any failure ends up in error as a DbException
 * and progress is always ended.
 */
package unnamed;

import java.util.ArrayList;

class LoadRecipeTransfersTask implements Runnable {

   ArrayList lines;
   DbException error = null;


   LoadRecipeTransfersTask(DbService store, Value2 recipeId, ProgressLogger progress) {
      this.store = store;
      this.progress = progress;
      this.filter = recipeId;
   }

   public void run() {


      // Replaced on every run, so lines from an earlier run are dropped; after a failure it holds
      // only the rows read before it.
      lines = new ArrayList();
      try {


         final RefreshableView result = store.createIteratorFor(2, this.filter) ;

         try {
            while (result.next()) {
               FieldAccessor record = result.getModel();
               // Passing this lets each line and its endpoints keep a reference to the loading
               // task.
               lines.add(new RecipeTransferLine(this, record));
            }
         } finally {
            // Runs even if row reading throws, because it sits in the finally.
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


   private ProgressLogger progress = null;
   private DbService store =null;
   private Value2 filter = null;
}
