package unnamed;

/**
 * Fetches a shift status on a worker thread. Login and wrapped-cause failures are converted into
 * DetailedException, like any other failure.
 */
class FetchEntityTask
  implements Runnable
{
  ShiftStatus result = null;
  DetailedException error = null;
  private Value2 request = null;
  private ProgressLogger done = null;
  final ShiftRepository owner;
  
  FetchEntityTask(ShiftRepository paramShiftRepository, Value2 paramValue, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    request = paramValue;
    done = paramProgressLogger;
  }
  
  @Override
  public void run()
  {
    try
    {
      // On any caught exception the result stays null and error is set instead.
      result = owner.backend.getShiftForDocument(request);
    }
    catch (DetailedException localDetailedException) {
      error = localDetailedException;
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new DetailedException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    }
    catch (LoginException localLoginException) {
      error = new DetailedException(localLoginException.getMessage(), localLoginException);
      
      return;
    }
    catch (CauseWrappedException localCauseWrappedException) {
      error = new DetailedException(localCauseWrappedException.getMessage(), localCauseWrappedException);
      
      return;
    } finally {
      done.end();
    }
  }
}
