/*
 * Supplies a receipt with its price-level schedule. indexOf asks the session manager for the price
 * level on a given date, and isEmpty returns whether the time schedule takes priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptSettings implements ViewState {
    final ReceiptSession2 session;

    ReceiptSettings(ReceiptSession2 session) {
        this.session = session;
    }

    @Override
    public int indexOf(CalendarDate refDate) {
        return MainApplication.getSessionManager().getPriceLevelFromSchedule(refDate);
    }

    @Override
    public boolean isEmpty() {
        return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
    }
}
