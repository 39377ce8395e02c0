/*
 * Adapts the session manager's time-scheduled price levels to ViewState for a receipt: indexOf
 * returns the price level scheduled for a date, and isEmpty reports whether the schedule has
 * priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class TenderCallback implements ViewState {

    final TenderManager tenderManager;

    TenderCallback(TenderManager tenderManager) {
        this.tenderManager = tenderManager;
    }

    @Override
    public int indexOf(CalendarDate date) {
        return MainApplication.getSessionManager().getPriceLevelFromSchedule(date);
    }

    @Override
    public boolean isEmpty() {
        return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
    }

}
