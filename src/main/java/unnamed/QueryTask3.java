package unnamed;

/**
 * Fetches values for a request, filtered by a shift status, on a worker thread.
 */
class QueryTask3
  implements Runnable
{
  public ValueList3 result = null;
  private Value2 request = null;
  ShiftStatus filter;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  QueryTask3(ShiftRepository paramShiftRepository, Value2 paramValue, ShiftStatus paramShiftStatus, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    request = paramValue;
    done = paramProgressLogger;
    filter = paramShiftStatus;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Only DetailedException and RuntimeException can surface here; both end up in error.
      result = owner.backend.getDocumentByShift(request, filter);
    }
    catch (DetailedException localDetailedException) {
      error = localDetailedException;
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new DetailedException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    } finally {
      done.end();
    }
  }
}
