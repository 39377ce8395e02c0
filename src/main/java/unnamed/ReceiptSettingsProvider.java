/*
 * Exposes the session manager's price-level schedule to the view: a price level for a date, and
 * whether the time schedule has priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptSettingsProvider implements ViewState {
  final GastroReceiptPanel panel;
  
  ReceiptSettingsProvider(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public int indexOf(CalendarDate date) {
    // The index returned is the scheduled price level for the given date.
    return MainApplication.getSessionManager().getPriceLevelFromSchedule(date);
  }
  
  @Override
public boolean isEmpty() {
    // isEmpty returns the schedule-priority flag, not a check for an empty collection.
    return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
  }
}
