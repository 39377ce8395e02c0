/*
 * Reads the backend's record list on a worker thread and wraps it in a new RecordList, or records
 * the failure in error.
 */
package unnamed;

class FetchSettingsTask
  implements Runnable
{
  public RecordList result = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  FetchSettingsTask(ShiftRepository repository, ProgressLogger callback)
  {
    owner = repository;
    done = callback;
  }
  
  @Override
  public void run()
  {
    try
    {
      result = new RecordList(owner.backend.getRecordList());
    }
    catch (DetailedException e) {
      error = e;
      return;
    }
    catch (RuntimeException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (DataException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      done.end();
    }
  }
}
