/*
 * Sets an amount for one Value2 through the owner's productDb on a worker thread. The Boolean
 * outcome goes to result and any failure to error. completion.end() runs in every case, so a
 * waiting caller is always released.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class AsyncBooleanFetch implements Runnable {
   final ProductManager owner;
   Boolean result = null;
   DetailedException error = null;
   private Value2 request;
   private INumber amount;
   private boolean flag;
   private ProgressLogger completion = null;

   AsyncBooleanFetch(ProductManager productManager, Value2 value2, INumber inumber, boolean flag, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.request = value2;
      this.amount = inumber;
      this.flag = flag;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.setAmount(this.request, this.amount, this.flag);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         // Runtime and cause-wrapped failures are wrapped into DetailedException, so callers only
         // need to check the single error field.
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } catch(CauseWrappedException causewrappedexception) {
         this.error = new DetailedException(causewrappedexception.getMessage(), causewrappedexception);
      } finally {
         this.completion.end();
      }

   }
}
