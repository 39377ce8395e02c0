package unnamed;

/**
 * Fetches sales for a request and a date and builds a sale document from them. The same logger is
 * used for progress and for the completion signal.
 */
class CreateResultTask
  implements Runnable
{
  public SaleDocument2 result = null;
  DetailedException error = null;
  private Value2 request = null;
  private ProgressLogger done = null;
  private CalendarDate filter = null;
  final ShiftRepository owner;
  
  CreateResultTask(ShiftRepository paramShiftRepository, Value2 paramValue, CalendarDate paramCalendarDate, ProgressLogger paramProgressLogger)
  {
    owner = paramShiftRepository;
    request = paramValue;
    done = paramProgressLogger;
    filter = paramCalendarDate;
  }
  
  @Override
  public void run()
  {
    try
    {
      // The logger is handed to fetchSales as well, which lets the backend report progress before
      // the finally block calls end().
      result = CashReportFactory.createReportForDocument(owner.backend.getSessionInfo(request, filter, done), owner);
    }
    catch (DetailedException localDetailedException) {
      error = localDetailedException;
      return;
    }
    catch (RuntimeException localRuntimeException) {
      error = new DetailedException(localRuntimeException.getMessage(), localRuntimeException);
      
      return;
    }
    catch (ServiceException6 | ShiftLoadException localServiceException6) {
      error = new DetailedException(localServiceException6.getMessage(), localServiceException6);
      
      return;
    } finally {
      done.end();
    }
  }
}
