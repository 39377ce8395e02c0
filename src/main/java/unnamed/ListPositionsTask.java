package unnamed;

import java.util.ArrayList;

/**
 * Lists positions on a worker thread. Checked, data and runtime failures are all captured as
 * PrinterConfigException.
 */
class ListPositionsTask
  implements Runnable
{
  ArrayList positions = null;
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private boolean includeInactive;
  private boolean includeDetails = false;
  final CashDeskService owner;
  
  ListPositionsTask(CashDeskService paramCashDeskService, ProgressLogger paramProgressLogger, boolean paramIncludeInactive, boolean paramIncludeDetails)
  {
    owner = paramCashDeskService;
    latch = paramProgressLogger;
    includeInactive = paramIncludeInactive;
    includeDetails = paramIncludeDetails;
  }
  
  @Override
  public void run() {
    try {
      // positions stays null on failure, and the caller throws error before reading it.
      positions = PrinterFactory.printersFrom(owner.delegate.getDocumentList(includeInactive, includeDetails));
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
