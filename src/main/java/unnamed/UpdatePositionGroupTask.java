package unnamed;

/**
 * Stores a position group and captures the "posGroupId" value from the returned record.
 */
class UpdatePositionGroupTask
  implements Runnable
{
  PrinterConfigException error = null;
  Value2 groupId = null;
  
  private ProgressLogger latch = null;
  private PaymentFormNode request = null;
  final CashDeskService owner;
  
  UpdatePositionGroupTask(CashDeskService paramCashDeskService, ProgressLogger paramProgressLogger, PaymentFormNode paramPaymentFormNode)
  {
    owner = paramCashDeskService;
    latch = paramProgressLogger;
    request = paramPaymentFormNode;
  }
  
  @Override
  public void run() {
    try {
      // groupId stays null whenever an exception is caught.
      groupId = owner.delegate.getDocumentFromRecord(request.toRow()).getValue("posGroupId");
    }
    catch (DetailedException localDetailedException) {
      error = new PrinterConfigException(localDetailedException.getMessage(), localDetailedException);
      
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new PrinterConfigException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    }
    catch (DataException localDataException) {
      error = new PrinterConfigException(localDataException.getMessage(), localDataException);
      
      return;
    } finally {
      // Releases the waiting caller whether the store succeeded or failed.
      latch.end();
    }
  }
}
