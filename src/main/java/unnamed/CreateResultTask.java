/*
 * Builds a SaleDocument2 on a worker thread from the backend's session info for a key and date,
 * and leaves either result or error for the waiting caller.
 */
package unnamed;

class CreateResultTask
  implements Runnable
{
  public SaleDocument2 result = null;
  DetailedException error = null;
  private Value2 request = null;
  private ProgressLogger done = null;
  private CalendarDate filter = null;
  final ShiftRepository owner;
  
  CreateResultTask(ShiftRepository repository, Value2 key, CalendarDate date, ProgressLogger progress)
  {
    owner = repository;
    request = key;
    done = progress;
    filter = date;
  }
  
  @Override
  public void run()
  {
    try
    {
      // The progress object goes to the backend call as well, and the report factory receives the
      // repository itself.
      result = CashReportFactory.createReportForDocument(owner.backend.getSessionInfo(request, filter, done), owner);
    }
    catch (DetailedException e) {
      error = e;
      return;
    }
    catch (RuntimeException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    }
    catch (ServiceException6 | ShiftLoadException e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      // The finally block runs after result or error has been set, on success and on every caught
      // failure.
      done.end();
    }
  }
}
