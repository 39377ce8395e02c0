/*
 * Deletes a position group on a worker thread by calling the backend's reopenDocument with the
 * group id.
 */
package unnamed;

class DeletePositionGroupTask
  implements Runnable
{
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private Value2 groupId = null;
  final CashDeskService owner;
  
  DeletePositionGroupTask(CashDeskService cashDeskService, ProgressLogger progress, Value2 key)
  {
    owner = cashDeskService;
    latch = progress;
    groupId = key;
  }
  
  @Override
  public void run() {
    try {
      owner.delegate.reopenDocument(groupId);
    }
    catch (DetailedException e) {
      // DetailedException, RuntimeException and DataException are all wrapped the same way,
      // keeping the message and cause. The caller reads error after its wait.
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    }
    catch (RuntimeException e) {
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    }
    catch (DataException e) {
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    } finally {
      // Ends the progress after error is set; this is the call the caller's await() pairs with.
      latch.end();
    }
  }
}
