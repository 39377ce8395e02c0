/*
 * Applies an order, a payment record, order lines, a mode and options to the store in run;
 * DbException, DataException and unchecked failures all end in error, and progress is ended last.
 */
package unnamed;

class SubmitOrderTask implements Runnable {

   FieldAccessor result = null;
   DbException error = null;

   SubmitOrderTask(DbService store, FieldAccessor orderBuilder, FieldAccessor payment, FieldAccessor[] ordArr, int mode, StructValue options, ProgressLogger progress) {
      this.store = store;
      this.progress = progress;
      this.order = orderBuilder;
      // The payment argument is stored as customer.
      this.customer = payment;
      this.lines = ordArr;
      this.mode = mode;
      this.extra = options;
   }

   public void run() {
      try {
         // The progress logger is handed to applyChanges as well, and ended here only after that
         // call returns or throws.
         store.applyChanges(order, customer, lines, mode, extra, progress);
      } catch (DbException ex) {
         error = ex;
      } catch (DataException ex) {
         error = new DbException (ex.getMessage(), ex);
      } catch (RuntimeException ex) {
         error = new DbException (ex.getMessage(), ex);
      } finally {
         progress.end();
      }
   }

   private DbService store = null;
   private ProgressLogger progress = null;
   private FieldAccessor order = null;
   private FieldAccessor customer = null;
   private FieldAccessor[] lines = null;
   private int mode;
   private ValueList3 extra = null;


}
