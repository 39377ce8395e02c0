package unnamed;

import java.util.ArrayList;

/**
 * Lists position groups on a worker thread. Every caught failure is converted into
 * PrinterConfigException.
 */
class ListPositionGroupsTask
  implements Runnable
{
  ArrayList groups = null;
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private boolean includeInactive;
  final CashDeskService owner;
  
  ListPositionGroupsTask(CashDeskService paramCashDeskService, ProgressLogger paramProgressLogger, boolean withInactive)
  {
    owner = paramCashDeskService;
    latch = paramProgressLogger;
    includeInactive = withInactive;
  }
  
  @Override
  public void run() {
    try {
      // groups stays null on failure, and the caller throws error before reading it.
      groups = PrinterFactory.posGroupsFrom(owner.delegate.getDocumentListFiltered(includeInactive));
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
      // Releases the waiting caller whether the fetch succeeded or failed.
      latch.end();
    }
  }
}
