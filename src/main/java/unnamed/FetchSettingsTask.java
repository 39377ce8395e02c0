package unnamed;

/**
 * Loads settings on a worker thread. The result or the wrapped error is read by the caller after
 * done.end().
 */
class FetchSettingsTask
  implements Runnable
{
  public RecordList result = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  FetchSettingsTask(ShiftRepository paramShiftRepository, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    done = paramProgressLogger;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Wraps the backend settings in a RecordList. The result stays null whenever an exception is
      // caught.
      result = new RecordList(owner.backend.getRecordList());
    }
    catch (DetailedException localDetailedException) {
      error = localDetailedException;
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new DetailedException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    }
    catch (DataException localDataException) {
      error = new DetailedException(localDataException.getMessage(), localDataException);
      
      return;
    } finally {
      done.end();
    }
  }
}
