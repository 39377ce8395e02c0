/*
 * Answers view-state queries from the application's session manager. The index for a date is the
 * price level scheduled for that date, and isEmpty reports whether the time schedule has priority.
 */
package unnamed;

class CurrentStateRule implements ViewState {

    final ItemContext owner;

    CurrentStateRule(ItemContext owner) {
        this.owner = owner;
    }

    @Override
    public int indexOf(CalendarDate r) {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().getPriceLevelFromSchedule(r);
    }

    @Override
    public boolean isEmpty() {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
    }
}
