/*
 * Looks up Value2 ids by number through the owner's productDb in run(). The ids go into result,
 * and completion.end() is called afterwards whether or not the lookup succeeded.
 */
package unnamed;

class AsyncArrayLoader implements Runnable {
   final ProductManager owner;
   Value2[] result = null;
   private Integer id;
   private ProgressLogger completion = null;

   AsyncArrayLoader(ProductManager productManager, Integer id, ProgressLogger progresslogger) {
      this.owner = productManager;
      this.id = id;
      this.completion = progresslogger;
   }

   public void run() {
      try {
         try {
            this.result = this.owner.productDb.findIdsByNumber(this.id);
         } catch(Exception exception) {
            exception.printStackTrace();
         }

      } finally {
         this.completion.end();
      }

   }
}
