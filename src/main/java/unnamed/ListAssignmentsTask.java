package unnamed;

import java.util.ArrayList;

/**
 * Collects assignment pairs for a desk into the caller's list while the view reports it is ready.
 */
class ListAssignmentsTask
  extends CashDeskTask
{
  final Value2 deskId;
  final ArrayList list;
  final AwaitableProgress latch;
  final CashDeskService service;
  
  ListAssignmentsTask(CashDeskService cashDeskService, Value2 key, ArrayList pairs, AwaitableProgress progress)
  {
    super(cashDeskService);service = cashDeskService;
    deskId = key;
    list = pairs;
    latch = progress;
  }
  
  @Override
  public void run()
  {
    RefreshableView view = null;
    try {
      view = service.delegate.getDocumentSet(deskId);
      // Loops as long as next() is true, adding one model per pass.
      while (view.next()) {
        list.add(PrinterFactory.createIdPair(view.getModel()));
      }
    } catch (DetailedException e) {
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    }
    catch (DataException e) {
      error = new PrinterConfigException(e.getMessage(), e);
      
      return;
    } finally {
      // The view is closed only if the fetch returned one, and this happens before the latch is
      // released.
      if (view != null) view.close();
      latch.end();
    }
  }
}
