/*
 * Loads the backend's current documents on a worker thread and exposes them through getResult().
 */
package unnamed;

class LoadRecordTask
  implements Runnable
{
  DetailedException error = null;
  /**
   * Private, unlike the result fields of the other tasks, so it is read through getResult(). It
   * stays null until a run succeeds.
   */
  private FieldAccessor result;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  LoadRecordTask(ShiftRepository repository, ProgressLogger progress)
  {
    owner = repository;
    done = progress;
  }
  
  @Override
  public void run()
  {
    try
    {
      result = owner.backend.getCurrentDocuments();
    }
    catch (DetailedException e) {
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
  
  public FieldAccessor getResult()
  {
    return result;
  }
}
