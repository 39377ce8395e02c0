/*
 * Finds Value2 ids for a string key via the owner's productDb with a fixed true flag, sorting
 * outcomes into result, error or warning.
 */
package unnamed;

class AsyncStringKeyLoader implements Runnable {
   final ProductManager owner;
   Value2[] result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private String key;
   private ProgressLogger completion = null;

   AsyncStringKeyLoader(ProductManager productManager, String key, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.key = key;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         // The inner try records each caught failure kind, and the outer finally still calls
         // completion.end() if anything escapes it.
         try {
            this.result = this.owner.productDb.findIds(this.key, true);
         } catch(DetailedException detailedexception) {
            this.error = detailedexception;
         } catch(RuntimeException runtimeexception) {
            this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
         } catch(StorageException2 storageexception2) {
            this.warning = storageexception2;
         }

      } finally {
         this.completion.end();
      }

   }
}
