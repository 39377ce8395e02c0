/*
 * Saves a position group on a worker thread by passing its toRow() data to the backend and reading
 * back posGroupId.
 */
package unnamed;

class UpdatePositionGroupTask
  implements Runnable
{
  PrinterConfigException error = null;
  /**
   * Null until run() succeeds; updatePositionGroup returns this value.
   */
  Value2 groupId = null;
  
  private ProgressLogger latch = null;
  private PaymentFormNode request = null;
  final CashDeskService owner;
  
  UpdatePositionGroupTask(CashDeskService cashDeskService, ProgressLogger progress, PaymentFormNode node)
  {
    owner = cashDeskService;
    latch = progress;
    request = node;
  }
  
  @Override
  public void run() {
    try {
      // If the backend returns a null row, getValue throws NullPointerException, which the
      // RuntimeException handler wraps.
      groupId = owner.delegate.getDocumentFromRecord(request.toRow()).getValue("posGroupId");
    }
    catch (DetailedException e) {
      // All three failure kinds are wrapped the same way, keeping the message and cause.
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
      latch.end();
    }
  }
}
