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
  
  ListAssignmentsTask(CashDeskService paramCashDeskService, Value2 paramValue, ArrayList paramArrayList, AwaitableProgress paramAwaitableProgress)
  {
    super(paramCashDeskService);service = paramCashDeskService;
    deskId = paramValue;
    list = paramArrayList;
    latch = paramAwaitableProgress;
  }
  
  @Override
  public void run()
  {
    RefreshableView localRefreshableView = null;
    try {
      localRefreshableView = service.delegate.getDocumentSet(deskId);
      // Loops as long as next() is true, adding one model per pass.
      while (localRefreshableView.next()) {
        list.add(PrinterFactory.createIdPair(localRefreshableView.getModel()));
      }
    } catch (DetailedException localDetailedException) {
      error = new PrinterConfigException(localDetailedException.getMessage(), localDetailedException);
      
      return;
    }
    catch (DataException localDataException) {
      error = new PrinterConfigException(localDataException.getMessage(), localDataException);
      
      return;
    } finally {
      // The view is closed only if the fetch returned one, and this happens before the latch is
      // released.
      if (localRefreshableView != null) localRefreshableView.close();
      latch.end();
    }
  }
}
