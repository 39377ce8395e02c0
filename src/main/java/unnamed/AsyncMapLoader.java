/*
 * Reads receipt products for a document by an array of Value2 ids via the owner's productDb. The
 * HashMap goes into result or a DetailedException into error.
 */
package unnamed;

import java.util.HashMap;

class AsyncMapLoader implements Runnable {
   final ProductManager owner;
   HashMap result = null;
   DetailedException error = null;
   private Value2[] requests;
   private ProgressLogger completion = null;

   AsyncMapLoader(ProductManager productManager, Value2[] valueArray, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.requests = valueArray;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.readReceiptProductForDocumentById(this.requests);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         // Runtime failures are wrapped so the caller only has to inspect error, and
         // completion.end() in finally runs either way.
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         this.completion.end();
      }

   }
}
