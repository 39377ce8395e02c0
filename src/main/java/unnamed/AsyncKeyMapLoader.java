/*
 * Reads lots for an array of Value2 keys through the owner's productDb on a worker thread. The
 * HashMap goes into result or the failure into error.
 */
package unnamed;

import java.util.HashMap;

class AsyncKeyMapLoader implements Runnable {
   final ProductManager owner;
   HashMap result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private Value2[] keys;
   private ProgressLogger completion = null;

   AsyncKeyMapLoader(ProductManager productManager, Value2[] valueArray, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.keys = valueArray;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.readLots(this.keys);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         // Running end() in finally releases a waiting caller even when the read throws.
         this.completion.end();
      }

   }
}
