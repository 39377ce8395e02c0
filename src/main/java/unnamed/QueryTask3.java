/*
 * Fetches the documents for a key and a ShiftStatus from the backend on a worker thread and stores
 * either result or error.
 */
package unnamed;

class QueryTask3
  implements Runnable
{
  public ValueList3 result = null;
  private Value2 request = null;
  /**
   * Package-private and not final, unlike the other inputs, which are private.
   */
  ShiftStatus filter;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  QueryTask3(ShiftRepository repository, Value2 handle, ShiftStatus status, ProgressLogger callback)
  {
    owner = repository;
    request = handle;
    done = callback;
    filter = status;
  }
  
  @Override
  public void run()
  {
    try
    {
      result = owner.backend.getDocumentByShift(request, filter);
    }
    catch (DetailedException e) {
      // A DetailedException is kept as is, and a RuntimeException is wrapped with its message and
      // cause.
      error = e;
      return;
    }
    catch (RuntimeException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      done.end();
    }
  }
}
