package unnamed;

/**
 * Runs one receipt fetch off the caller's thread. Exactly one of result or error is set, and the
 * caller must read them only after done.end() has signalled completion.
 */
class ReadTask
  implements Runnable
{
  public Receipt5 result = null;
  private Value2 request = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  ReadTask(ShiftRepository paramShiftRepository, Value2 paramValue, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    request = paramValue;
    done = paramProgressLogger;
  }
  
  @Override
  public void run()
  {
    try
    {
      // A checked exception from the fetch or the record conversion leaves result null. Each such
      // exception is wrapped so the caller checks only one error field.
      result = ReceiptRefundFactory.createReceiptFromRecord(owner.backend.getReceiptDocument(request));
    }
    catch (DetailedException localDetailedException) {
      error = localDetailedException;
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new DetailedException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    }
    catch (DataException localDataException) {
      error = new DetailedException(localDataException.getMessage(), localDataException);
      
      return;
    }
    catch (ReceiptException2 localReceiptException2) {
      error = new DetailedException(localReceiptException2.getMessage(), localReceiptException2);
      
      return;
    }
    catch (VatRateException localVatRateException) {
      error = new DetailedException(localVatRateException.getMessage(), localVatRateException);
      
      return;
    } finally {
      // Runs on every exit path, including error returns, so a caller waiting on this logger is
      // always released.
      done.end();
    }
  }
}
