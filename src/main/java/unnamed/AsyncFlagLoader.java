/*
 * Filters lots for the given Value2 keys via the owner's productDb, using the two flags. The
 * ArrayList goes into result or a DetailedException into error, and completion.end() is called on
 * both paths.
 */
package unnamed;

import java.util.ArrayList;

class AsyncFlagLoader implements Runnable {
   final ProductManager owner;
   ArrayList result;
   DetailedException error;
   private Value2[] keys;
   StorageException2 warning;
   private boolean flagA;
   private boolean flagB;
   private ProgressLogger completion;

   AsyncFlagLoader(ProductManager productManager, Value2[] valueArray, ProgressLogger progresslogger, boolean flagA, boolean flagB) {
      // Fields are first set to defaults and then overwritten from the arguments, so flagA and
      // flagB end up as passed; run() sets only result or error.
      this.result = null;
      this.error = null;
      this.keys = null;
      this.warning = null;
      this.flagA = false;
      this.flagB = false;
      this.completion = null;
      this.owner = productManager;
      this.flagA = flagA;
      this.flagB = flagB;
      this.keys = valueArray;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.filterLots(this.keys, this.flagA, this.flagB);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         this.completion.end();
      }

   }
}
