/*
 * Loads one auxiliary record for a Value2 key through the owner's productDb. The FieldAccessor
 * goes to result, failures to error, and a StorageException2 to warning.
 */
package unnamed;

class AsyncProductLoader implements Runnable {
   final ProductManager owner;
   FieldAccessor result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private Value2 key;
   private ProgressLogger completion = null;

   AsyncProductLoader(ProductManager productManager, Value2 value2, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.key = value2;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.getRecordAux(this.key);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } catch(StorageException2 storageexception2) {
         // A storage exception is kept apart from error, so result and error stay null and only
         // warning is set.
         this.warning = storageexception2;
      } finally {
         this.completion.end();
      }

   }
}
