/*
 * Unlinks each id pair in the backend on a worker thread and records a failure in the error field
 * inherited from CashDeskTask.
 */
package unnamed;

class RemoveAssignmentsTask
  extends CashDeskTask
{
  final DbIdPair[] assignments;
  final AwaitableProgress latch;
  final CashDeskService service;
  
  RemoveAssignmentsTask(CashDeskService deskService, DbIdPair[] pairs, AwaitableProgress progress)
  {
    super(deskService);service = deskService;
    assignments = pairs;
    latch = progress;
  }
  
  @Override
  public void run()
  {
    try {
      // Pairs are processed in array order, and an empty array makes no call. A failure stops the
      // loop, and earlier unlink calls are not undone here.
      DbIdPair[] pairs = assignments; for (DbIdPair pair : pairs) {
        service.delegate.unlinkDocuments(pair.getFirstId(), pair.getSecondId());
      }
    } catch (DetailedException e) {
      // Only DetailedException is caught; any other exception leaves run() after the finally block
      // has ended the progress.
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    } finally {
      latch.end();
    }
  }
}
