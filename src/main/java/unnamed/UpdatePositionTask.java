package unnamed;

/**
 * Stores a position and captures the returned "PrinterId". A PaymentFormException is kept separate
 * from other failures so the caller can rethrow it unwrapped.
 */
class UpdatePositionTask
  implements Runnable
{
  PrinterConfigException error = null;
  PaymentFormException notFoundError = null;
  Value2 printerId = null;
  
  private ProgressLogger latch = null;
  private PaymentForm5 request = null;
  final CashDeskService owner;
  
  UpdatePositionTask(CashDeskService paramCashDeskService, ProgressLogger paramProgressLogger, PaymentForm5 paramPaymentForm5)
  {
    owner = paramCashDeskService;
    latch = paramProgressLogger;
    request = paramPaymentForm5;
  }
  
  @Override
  public void run() {
    try {
      // printerId stays null if the store fails or the result lacks the field.
      printerId = owner.delegate.getDocumentFromKey(request.toRow()).getValue("PrinterId");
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
    } catch (PaymentFormException localPaymentFormException) {
      // Kept in its own field and not wrapped, unlike the other caught exceptions.
      notFoundError = localPaymentFormException;
      return;
    } finally {
      latch.end();
    }
  }
}
