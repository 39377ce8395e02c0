/*
 * Asks the cashier service's database on a worker thread whether the record with the given id is
 * active. The answer goes to result and any failure to error, and then the latch is ended so the
 * waiting caller can read both.
 */
package unnamed;

class CheckTask implements Runnable {
  public boolean result;
  
  DetailedException error;
  
  private Value2 id;
  
  private ProgressLogger latch;
  
  final CashierService cashierService;
  
  CheckTask(CashierService cashierService, Value2 id, ProgressLogger latch) {
    this.cashierService = cashierService;
    this.result = false;
    this.error = null;
    this.latch = null;
    this.id = id;
    this.latch = latch;
  }
  
  @Override
  public void run() {
    try {
      this.result = this.cashierService.database.isRecordActive(this.id);
    } catch (DetailedException e) {
      this.error = e;
    } catch (RuntimeException e) {
      this.error = new DetailedException(e.getMessage(), e);
    } finally {
      // This runs on success and on failure, so the waiting thread is always released; result
      // keeps its initial false when the check throws.
      this.latch.end();
    }
  }
}
