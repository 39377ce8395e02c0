/*
 * Saves a position on a worker thread through getDocumentFromKey and reads back its PrinterId. A
 * PaymentFormException is kept apart from the other failures.
 */
package unnamed;

class UpdatePositionTask
  implements Runnable
{
  PrinterConfigException error = null;
  /**
   * Set instead of error when the save throws PaymentFormException, and updatePosition throws it
   * as its own checked type.
   */
  PaymentFormException notFoundError = null;
  Value2 printerId = null;
  
  private ProgressLogger latch = null;
  private PaymentForm5 request = null;
  final CashDeskService owner;
  
  UpdatePositionTask(CashDeskService service, ProgressLogger progress, PaymentForm5 position)
  {
    owner = service;
    latch = progress;
    request = position;
  }
  
  @Override
  public void run() {
    try {
      // PrinterId is read from the row the backend returns for the position's toRow() data.
      printerId = owner.delegate.getDocumentFromKey(request.toRow()).getValue("PrinterId");
    }
    catch (DetailedException e) {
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
    } catch (PaymentFormException e) {
      // Stored as caught so the caller can rethrow its own exception type.
      notFoundError = e;
      return;
    } finally {
      latch.end();
    }
  }
}
