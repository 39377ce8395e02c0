/*
 * Answers the receipt's price-level questions from the session manager: indexOf gives the
 * scheduled price level for a date, and isEmpty reports whether the time schedule takes priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

//<editor-fold defaultstate="collapsed" desc="StationAdapter">
class StationAdapter implements ViewState {
    final PosReceipt owner;

    StationAdapter(PosReceipt owner) {
        this.owner = owner;
    }

    @Override
    public int indexOf( CalendarDate date) {
        return MainApplication.getSessionManager().getPriceLevelFromSchedule(date);
    }

    @Override
    public boolean isEmpty() {
        return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
    }
}
//</editor-fold>
