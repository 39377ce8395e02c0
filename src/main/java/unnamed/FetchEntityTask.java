/*
 * Fetches the ShiftStatus for a document key on a worker thread and leaves result or error for the
 * caller waiting on the progress.
 */
package unnamed;

class FetchEntityTask
  implements Runnable
{
  ShiftStatus result = null;
  DetailedException error = null;
  private Value2 request = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  FetchEntityTask(ShiftRepository repository, Value2 key, ProgressLogger progress)
  {
    owner = repository;
    request = key;
    done = progress;
  }
  
  @Override
  public void run()
  {
    try
    {
      result = owner.backend.getShiftForDocument(request);
    }
    catch (DetailedException e) {
      error = e;
      return;
    }
    catch (RuntimeException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (LoginException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (CauseWrappedException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      // Runs after whichever branch ran, so the waiting caller is released on every path.
      done.end();
    }
  }
}
