package unnamed;

/**
 * Stores each assignment pair in order. A failure stops the loop, and the pairs stored before it
 * remain stored.
 */
class SaveAssignmentsTask
  extends CashDeskTask
{
  final DbIdPair[] assignments;
  final AwaitableProgress latch;
  final CashDeskService service;
  
  SaveAssignmentsTask(CashDeskService paramCashDeskService, DbIdPair[] paramArrayOfDbIdPair, AwaitableProgress paramAwaitableProgress)
  {
    super(paramCashDeskService);service = paramCashDeskService;
    assignments = paramArrayOfDbIdPair;
    latch = paramAwaitableProgress;
  }
  
  @Override
  public void run()
  {
    try {
      DbIdPair[] pairs = assignments; for (DbIdPair localDbIdPair : pairs) {
        service.delegate.linkDocuments(localDbIdPair.getFirstId(), localDbIdPair.getSecondId());
      }
    } catch (DetailedException localDetailedException) {
      // Pairs after the failing one are not stored.
      error = new PrinterConfigException(localDetailedException.getMessage(), localDetailedException);
      
      return;
    } finally {
      latch.end();
    }
  }
}
