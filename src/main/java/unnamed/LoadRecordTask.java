package unnamed;

/**
 * Fetches a single record on a worker thread. The result is exposed only through getResult().
 */
class LoadRecordTask
  implements Runnable
{
  DetailedException error = null;
  private FieldAccessor result;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  LoadRecordTask(ShiftRepository paramShiftRepository, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    done = paramProgressLogger;
  }
  
  @Override
  public void run()
  {
    try
    {
      result = owner.backend.getCurrentDocuments();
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
  
  /**
   * Returns null until run has finished successfully.
   */
  public FieldAccessor getResult()
  {
    return result;
  }
}
