/*
 * Reads the records for one serial-number string through the owner's productDb. The FieldAccessor
 * array goes into result or a DetailedException into error, and completion is signalled in
 * finally.
 */
package unnamed;

class AsyncRecordArrayLoader implements Runnable {
   final ProductManager owner;
   FieldAccessor[] result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private String key;
   private ProgressLogger completion = null;

   AsyncRecordArrayLoader(ProductManager productManager, String key, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.key = key;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.readProductIdBySerialNumber(this.key);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         // Runtime failures are wrapped with their message, so callers handle one exception type.
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         this.completion.end();
      }

   }
}
