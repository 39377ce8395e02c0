/*
 * Lists position groups on a worker thread; PrinterFactory.posGroupsFrom converts the backend's
 * filtered document list into groups.
 */
package unnamed;

import java.util.ArrayList;

class ListPositionGroupsTask
  implements Runnable
{
  /**
   * Stays null unless both the backend call and the conversion succeed. The caller checks error
   * before reading it.
   */
  ArrayList groups = null;
  PrinterConfigException error = null;
  private ProgressLogger latch = null;
  private boolean includeInactive;
  final CashDeskService owner;
  
  ListPositionGroupsTask(CashDeskService service, ProgressLogger progress, boolean withInactive)
  {
    owner = service;
    latch = progress;
    includeInactive = withInactive;
  }
  
  @Override
  public void run() {
    try {
      groups = PrinterFactory.posGroupsFrom(owner.delegate.getDocumentListFiltered(includeInactive));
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
