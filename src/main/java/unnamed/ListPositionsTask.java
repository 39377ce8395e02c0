/*
 * Lists positions on a worker thread by converting the backend's document list with
 * PrinterFactory.printersFrom.
 */
package unnamed;

import java.util.ArrayList;

class ListPositionsTask
  implements Runnable
{
  /**
   * Null until run() succeeds; the caller reads it only after the wait and the error check.
   */
  ArrayList positions = null;
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private boolean includeInactive;
  /**
   * The constructor overwrites this false initializer, and CashDeskService.getPositions passes
   * true.
   */
  private boolean includeDetails = false;
  final CashDeskService owner;
  
  ListPositionsTask(CashDeskService cashDeskService, ProgressLogger progress, boolean paramIncludeInactive, boolean paramIncludeDetails)
  {
    owner = cashDeskService;
    latch = progress;
    includeInactive = paramIncludeInactive;
    includeDetails = paramIncludeDetails;
  }
  
  @Override
  public void run() {
    try {
      // Both flags go to getDocumentList in the order includeInactive, then includeDetails.
      positions = PrinterFactory.printersFrom(owner.delegate.getDocumentList(includeInactive, includeDetails));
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
    } finally {
      latch.end();
    }
  }
}
