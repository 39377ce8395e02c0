/*
 * Builds an ItemFormula for one source lot from the list productDb returns for it, with quantity
 * ONE and a product line from the lot's sale editor. result holds the formula and error holds any
 * failure wrapped as DetailedException. completion.end() runs on every path.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AsyncItemListLoader implements Runnable {
   final ProductManager owner;
   DetailedException error = null;
   ItemFormula result = null;
   private LotAmount source;
   private ProgressLogger completion = null;
   private boolean flag = false;

   AsyncItemListLoader(ProductManager productManager, LotAmount lotamount, ProgressLogger progresslogger, boolean flag) {
      this.owner = productManager;
      this.source = lotamount;
      this.completion = progresslogger;
      this.flag = flag;
   }

   public void run() {
      try {
         List list = this.owner.productDb.getListFor(this.source.lot, this.flag);
         // An empty list returns early, leaving both result and error null. The finally block
         // still calls completion.end(), so a null result without an error means the lot had no
         // entries.
         if(list.size() == 0) {
            return;
         }

         ProductLine2 productline = new ProductLine2(ReceiptRefundFactory.createSaleEditorById(this.source.lot));
         this.result = new ItemFormula(TNumbersFactory.ONE, productline);
         this.result.setChildren(list);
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
