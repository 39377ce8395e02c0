/*
 * Finds Value2 ids matching a code and name through the owner's productDb, passing the flag and a
 * fixed true as the last argument. Outcomes are split three ways: result on success, error for
 * DetailedException and runtime failures, and warning for StorageException2.
 */
package unnamed;

class AsyncLookupLoader implements Runnable {
   final ProductManager owner;
   Value2[] result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private String code;
   private String name;
   private boolean flag;
   private ProgressLogger completion = null;

   AsyncLookupLoader(ProductManager productManager, String code, String name, boolean flag, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.code = code;
      this.name = name;
      this.flag = flag;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.findIdsByCodes(this.code, this.name, this.flag, true);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } catch(StorageException2 storageexception2) {
         // A StorageException2 leaves both result and error null, so callers have to check warning
         // separately.
         this.warning = storageexception2;
      } finally {
         this.completion.end();
      }

   }
}
