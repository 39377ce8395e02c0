package unnamed;

/**
 * Removes one position on a worker thread. Checked and runtime failures are both captured as
 * PrinterConfigException.
 */
class DeletePositionTask
  implements Runnable
{
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private Value2 positionId = null;
  final CashDeskService owner;
  
  DeletePositionTask(CashDeskService paramCashDeskService, ProgressLogger paramProgressLogger, Value2 paramValue)
  {
    owner = paramCashDeskService;
    latch = paramProgressLogger;
    positionId = paramValue;
  }
  
  @Override
  public void run() {
    try {
      owner.delegate.closeDocument(positionId);
    } catch (DetailedException localDetailedException) {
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
      // The latch is always released, even when removePosition fails.
      latch.end();
    }
  }
}
