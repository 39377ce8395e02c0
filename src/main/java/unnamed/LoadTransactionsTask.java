package unnamed;

/**
 * Loads transactions for a desk and date on a worker thread. The same logger reports progress and
 * signals completion.
 */
class LoadTransactionsTask
  implements Runnable
{
  public ReceiptSummary3 result = null;
  DetailedException error = null;
  
  private Value2 deskId = null;
  private ProgressLogger latch = null;
  private CalendarDate filter = null;
  final CashDeskService owner;
  
  LoadTransactionsTask(CashDeskService paramCashDeskService, Value2 paramValue, CalendarDate paramCalendarDate, ProgressLogger paramProgressLogger)
  {
    owner = paramCashDeskService;
    deskId = paramValue;
    latch = paramProgressLogger;
    filter = paramCalendarDate;
  }
  
  @Override
  public void run()
  {
    try {
      // The latch is passed to the backend as a progress sink. end() is still called in the
      // finally block.
      result = new ReceiptSummary3(owner.delegate.getSessionRecord(deskId, filter, latch));
    }
    catch (DetailedException localDetailedException) {
      error = localDetailedException;
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new DetailedException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    }
    catch (ConfigException2 localConfigException) {
      error = new DetailedException(localConfigException.getMessage(), localConfigException);
      
      return;
    } finally {
      latch.end();
    }
  }
}
