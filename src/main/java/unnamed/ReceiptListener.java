/*
 * Answers a receipt's price-level queries through the application's session manager: the scheduled
 * level for a date, and whether the time schedule takes priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptListener implements ViewState {
    final ReceiptSession session;

    ReceiptListener(ReceiptSession docsession) {
        this.session = docsession;
    }

    @Override
    public int indexOf(CalendarDate d) {
        return MainApplication.getSessionManager().getPriceLevelFromSchedule(d);
    }

    @Override
    public boolean isEmpty() {
        return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
    }

    
}
