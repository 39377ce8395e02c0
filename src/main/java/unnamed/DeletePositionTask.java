/*
 * Deletes a position on a worker thread through the backend's closeDocument and stores any failure
 * in error.
 */
package unnamed;

class DeletePositionTask
  implements Runnable
{
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private Value2 positionId = null;
  final CashDeskService owner;
  
  DeletePositionTask(CashDeskService service, ProgressLogger progress, Value2 id)
  {
    owner = service;
    latch = progress;
    positionId = id;
  }
  
  @Override
  public void run() {
    try {
      owner.delegate.closeDocument(positionId);
    } catch (DetailedException e) {
      // Each caught failure becomes a PrinterConfigException with the same message and the
      // original exception as its cause.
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
      // Runs after the catch bodies, so error is already set when the progress ends.
      latch.end();
    }
  }
}
