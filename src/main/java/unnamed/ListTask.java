/*
 * Fetches the backend's data set as a ValueList3 on a worker thread and stores either result or
 * error.
 */
package unnamed;

class ListTask
  implements Runnable
{
  public ValueList3 result = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  ListTask(ShiftRepository repository, ProgressLogger callback)
  {
    owner = repository;
    done = callback;
  }
  
  @Override
  public void run()
  {
    try
    {
      result = owner.backend.getDataSet();
    }
    catch (DetailedException e) {
      // Only DetailedException and RuntimeException are handled; the RuntimeException is wrapped
      // with its message and cause.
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
