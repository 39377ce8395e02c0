/*
 * Calls the cashier database's vatRateDelete with the given id on a worker thread and keeps the
 * returned record in document. A failure goes to error, and the latch is ended at the end either
 * way.
 */
package unnamed;

class DocumentLoadTask3 implements Runnable {
  public FieldAccessor document;
  
  private Value2 id;
  
  ShiftException error;
  
  private ProgressLogger latch;
  
  final CashierService cashierService;
  
  DocumentLoadTask3(CashierService cashierService, ProgressLogger latch, Value2 id) {
    this.cashierService = cashierService;
    this.document = null;
    this.id = null;
    this.error = null;
    this.latch = null;
    this.latch = latch;
    this.id = id;
  }
  
  @Override
  public void run() {
    try {
      this.document = this.cashierService.database.vatRateDelete(this.id);
    } catch (Throwable e) {
      this.error = new ShiftException(e.getMessage(), e);
    } finally {
      this.latch.end();
    }
  }
}
