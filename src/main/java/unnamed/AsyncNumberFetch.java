/*
 * Fetches the amount for one Value2 through the owner's productDb. The INumber goes into result,
 * or any failure, wrapped as DetailedException, goes into error.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class AsyncNumberFetch implements Runnable {
   final ProductManager owner;
   INumber result = null;
   DetailedException error = null;
   private Value2 request;
   private ProgressLogger completion = null;

   AsyncNumberFetch(ProductManager productManager, Value2 value2, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.request = value2;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.getAmount(this.request);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } catch(CauseWrappedException causewrappedexception) {
         this.error = new DetailedException(causewrappedexception.getMessage(), causewrappedexception);
      } finally {
         // end() sits in finally, so the waiting side is signalled only after result or error has
         // been set.
         this.completion.end();
      }

   }
}
