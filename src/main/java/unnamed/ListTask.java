package unnamed;

/**
 * Fetches the full value list on a worker thread, with no parameters.
 */
class ListTask
  implements Runnable
{
  public ValueList3 result = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  ListTask(ShiftRepository paramShiftRepository, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    done = paramProgressLogger;
  }
  
  @Override
  public void run()
  {
    try
    {
      // result stays null if the fetch fails.
      result = owner.backend.getDataSet();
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
