/*
 * Answers price-level questions for a new receipt by asking the session manager: indexOf gives the
 * scheduled price level for a date, and isEmpty tells whether the time schedule has priority.
 */
package unnamed;

class TicketCalculationCallback
  implements ViewState
{
  TicketCalculationCallback(PlusTabCreator creator)
  {
    this.creator = creator;
  }
  
  @Override
  public int indexOf(CalendarDate date)
  {
    return pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().getPriceLevelFromSchedule(date);
  }
  
  @Override
  public boolean isEmpty()
  {
    return pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
  }
  
  final PlusTabCreator creator;
}
