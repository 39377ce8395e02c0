/*
 * Loads a desk's session record for a date on a worker thread and wraps it in a ReceiptSummary3
 * for CashDeskService.getTransactions.
 */
package unnamed;

class LoadTransactionsTask
  implements Runnable
{
  public ReceiptSummary3 result = null;
  DetailedException error = null;
  
  private Value2 deskId = null;
  private ProgressLogger latch = null;
  private CalendarDate filter = null;
  final CashDeskService owner;
  
  LoadTransactionsTask(CashDeskService service, Value2 desk, CalendarDate date, ProgressLogger progress)
  {
    owner = service;
    deskId = desk;
    latch = progress;
    filter = date;
  }
  
  @Override
  public void run()
  {
    try {
      // The progress object is passed to the backend and also ended in finally, so the backend
      // gets the same object that getTransactions awaits.
      result = new ReceiptSummary3(owner.delegate.getSessionRecord(deskId, filter, latch));
    }
    catch (DetailedException e) {
      // Kept unchanged; getTransactions rethrows it, then logs and wraps it.
      error = e;
      return;
    }
    catch (RuntimeException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (ConfigException2 e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      latch.end();
    }
  }
}
