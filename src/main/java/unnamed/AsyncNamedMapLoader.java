/*
 * Resolves product ids for an array of serial-number strings through the owner's productDb. The
 * HashMap is stored in result or the failure in error, and completion.end() is called afterwards.
 */
package unnamed;

import java.util.HashMap;

class AsyncNamedMapLoader implements Runnable {
   final ProductManager owner;
   HashMap result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private String[] names;
   private ProgressLogger completion = null;

   AsyncNamedMapLoader(ProductManager productManager, String[] stringArray, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.names = stringArray;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.readProductIdBySerialNumberTab(this.names);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         // Wrapping runtime failures keeps error as the single failure channel; run() leaves
         // warning null.
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         this.completion.end();
      }

   }
}
