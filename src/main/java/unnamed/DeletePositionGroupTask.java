package unnamed;

/**
 * Removes one position group on a worker thread. Checked and runtime failures are both captured as
 * PrinterConfigException.
 */
class DeletePositionGroupTask
  implements Runnable
{
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private Value2 groupId = null;
  final CashDeskService owner;
  
  DeletePositionGroupTask(CashDeskService paramCashDeskService, ProgressLogger paramProgressLogger, Value2 paramValue)
  {
    owner = paramCashDeskService;
    latch = paramProgressLogger;
    groupId = paramValue;
  }
  
  @Override
  public void run() {
    try {
      owner.delegate.reopenDocument(groupId);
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
      // The latch is always released, even when the removal fails.
      latch.end();
    }
  }
}
