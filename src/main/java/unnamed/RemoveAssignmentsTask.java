package unnamed;

/**
 * Removes each assignment pair in order. The first failure stops the loop, so the pairs before it
 * stay removed.
 */
class RemoveAssignmentsTask
  extends CashDeskTask
{
  final DbIdPair[] assignments;
  final AwaitableProgress latch;
  final CashDeskService service;
  
  RemoveAssignmentsTask(CashDeskService paramCashDeskService, DbIdPair[] paramArrayOfDbIdPair, AwaitableProgress paramAwaitableProgress)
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
        service.delegate.unlinkDocuments(localDbIdPair.getFirstId(), localDbIdPair.getSecondId());
      }
    } catch (DetailedException localDetailedException) {
      // Pairs after the failing one are not processed.
      error = new PrinterConfigException(localDetailedException.getMessage(), localDetailedException);
      
      return;
    } finally {
      latch.end();
    }
  }
}
