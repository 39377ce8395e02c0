/*
 * Supplies the receipt with price-level rules from the session manager: which level the time
 * schedule gives for a date, and whether that schedule takes priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptCallback implements ViewState {
    final ReceiptController2 receipt;

    ReceiptCallback(ReceiptController2 parent) {
        this.receipt = parent;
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
