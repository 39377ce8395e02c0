/*
 * Logs a cashier out through the cashier service's database on a worker thread for the given id.
 * Any failure is stored in error, and the latch is ended afterwards so the blocked caller can
 * check it.
 */
package unnamed;

class DeleteTask2
        implements Runnable
{
    DetailedException error;
    private Value2 id;
    private ProgressLogger latch;
    final CashierService cashierService;

    DeleteTask2(CashierService cashierService, Value2 id, ProgressLogger latch)
    {
        this.cashierService = cashierService;
        error = null;
        this.latch = null;
        this.id = id;
        this.latch = latch;
    }

    @Override
    public void run()
    {
        try {
          this.cashierService.database.logOutCashier(this.id);
        } catch (DetailedException e) {
          this.error = e;
        } catch (RuntimeException e) {
          // Runtime and CauseWrappedException failures are both wrapped into DetailedException, so
          // the caller checks only the single error field.
          this.error = new DetailedException(e.getMessage(), e);
        } catch (CauseWrappedException e) {
          this.error = new DetailedException(e.getMessage(), e);
        } finally {
          this.latch.end();
        }
    }
}
