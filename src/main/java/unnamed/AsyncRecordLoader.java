/*
 * Reads one item by int id through the owner's productDb, storing the FieldAccessor in result or
 * the failure in error.
 */
package unnamed;

class AsyncRecordLoader implements Runnable {
   final ProductManager owner;
   FieldAccessor result = null;
   DetailedException error = null;
   StorageException2 warning = null;
   private int id;
   private ProgressLogger completion = null;

   AsyncRecordLoader(ProductManager productManager, int id, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.id = id;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         this.result = this.owner.productDb.readItemById(this.id);
      } catch(DetailedException detailedexception) {
         this.error = detailedexception;
      } catch(RuntimeException runtimeexception) {
         this.error = new DetailedException(runtimeexception.getMessage(), runtimeexception);
      } finally {
         // Called in finally, so completion is signalled after result or error is set, whether the
         // read succeeded or failed.
         this.completion.end();
      }

   }
}
