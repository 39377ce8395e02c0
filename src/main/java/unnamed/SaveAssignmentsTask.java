/*
 * Links each id pair in the backend on a worker thread and records a failure in the error field
 * inherited from CashDeskTask.
 */
package unnamed;

class SaveAssignmentsTask
  extends CashDeskTask
{
  final DbIdPair[] assignments;
  final AwaitableProgress latch;
  final CashDeskService service;
  
  SaveAssignmentsTask(CashDeskService deskService, DbIdPair[] pairs, AwaitableProgress progress)
  {
    super(deskService);service = deskService;
    assignments = pairs;
    latch = progress;
  }
  
  @Override
  public void run()
  {
    try {
      // Pairs are linked in array order, and an empty array makes no call. A failure stops the
      // loop, and earlier link calls stay in place.
      DbIdPair[] pairs = assignments; for (DbIdPair pair : pairs) {
        service.delegate.linkDocuments(pair.getFirstId(), pair.getSecondId());
      }
    } catch (DetailedException e) {
      // Only DetailedException is caught; any other exception still passes through the finally
      // block that ends the progress.
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    } finally {
      latch.end();
    }
  }
}
