/*
 * Builds a two-level ItemFormula tree. The root has quantity ONE and a product line for the source
 * lot. Each LotAmount in refs becomes a child carrying its own quantity, its own product line and
 * the list productDb returns for its lot. Failures of all four caught kinds end up in error as
 * DetailedException, and completion.end() always runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AsyncItemGroupBuilder implements Runnable {
   final ProductManager owner;
   DetailedException error = null;
   ItemFormula result = null;
   private LotAmount source;
   private ArrayList refs;
   private ProgressLogger completion = null;
   private boolean flag = false;

   AsyncItemGroupBuilder(ProductManager productManager, LotAmount lotamount, ArrayList arraylist, ProgressLogger progresslogger, boolean flag) {
      this.owner = productManager;
      this.source = lotamount;
      this.refs = arraylist;
      this.completion = progresslogger;
      this.flag = flag;
   }

   public void run() {
      try {
         ProductLine2 productline = new ProductLine2(ReceiptRefundFactory.createSaleEditorById(this.source.lot));
         // result is assigned before the loop, so after a failure inside the loop it can hold a
         // root with no children while error is set.
         this.result = new ItemFormula(TNumbersFactory.ONE, productline);
         ArrayList arraylist = new ArrayList();
         Iterator iterator = this.refs.iterator();

         while(iterator.hasNext()) {
            LotAmount lotamount = (LotAmount)iterator.next();
            // Children are added even when this list is empty, unlike the grouped loader, which
            // skips such lots.
            List list = this.owner.productDb.getListFor(lotamount.lot, this.flag);
            ProductLine2 productline2 = new ProductLine2(ReceiptRefundFactory.createSaleEditorById(lotamount.lot));
            ItemFormula itemformula = new ItemFormula(lotamount.quantity, productline2);
            itemformula.setChildren(list);
            arraylist.add(itemformula);
         }

         this.result.setChildren(arraylist);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } catch(ShiftException shiftexception) {
         this.error = new DetailedException(shiftexception.getMessage(), shiftexception);
      } catch(MessageException messageexception) {
         this.error = new DetailedException(messageexception.getMessage(), messageexception);
      } finally {
         this.completion.end();
      }

   }
}
