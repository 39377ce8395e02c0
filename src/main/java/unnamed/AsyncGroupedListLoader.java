/*
 * Builds an IngredientPatterns registry for a list of LotAmount entries. For each lot it fetches a
 * child list from productDb. When the list is non-empty, it registers an ItemFormula of quantity
 * ONE, with a product line from the lot's sale editor and that list as its children. The registry
 * reaches result only after every lot is done. Any failure leaves result null with error set, and
 * completion.end() always runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AsyncGroupedListLoader implements Runnable {
   final ProductManager owner;
   DetailedException error = null;
   RecordOpener result = null;
   private ArrayList refs;
   private ProgressLogger completion = null;
   private boolean flag = false;

   public AsyncGroupedListLoader(ProductManager productManager, ArrayList arraylist, ProgressLogger progresslogger, boolean flag) {
      this.owner = productManager;
      this.refs = arraylist;
      this.completion = progresslogger;
      this.flag = flag;
   }

   public void run() {
      try {
         IngredientPatterns ingredientpatterns = new IngredientPatterns();

         for(int i = 0; i < this.refs.size(); ++i) {
            // refs must hold only LotAmount entries; any other entry throws ClassCastException,
            // which is caught as a RuntimeException.
            Value2 value2 = ((LotAmount)this.refs.get(i)).lot;
            List list = this.owner.productDb.getListFor(value2, this.flag);
            // Lots whose list is empty are skipped, so they get no entry in the registry.
            if(list.size() != 0) {
               ProductLine2 productline = new ProductLine2(ReceiptRefundFactory.createSaleEditorById(value2));
               ItemFormula itemformula = new ItemFormula(TNumbersFactory.ONE, productline);
               itemformula.setChildren(list);
               ingredientpatterns.register(value2, itemformula);
            }
         }

         this.result = ingredientpatterns;
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } catch(ShiftException | MessageException exception) {
         // Shift and message failures are printed and recorded as the error, so the caller sees a
         // null result with an error.
         exception.printStackTrace();
         this.error = new DetailedException(exception.getMessage(), exception);
      } finally {
         this.completion.end();
      }

   }
}
