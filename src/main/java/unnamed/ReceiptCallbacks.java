/*
 * Receipt callbacks that answer price-level queries from the application's session manager.
 * indexOf returns the scheduled price level for a date, and isEmpty returns the schedule-priority
 * flag.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptCallbacks implements ViewState {
    final FiscalReceiptHandler owner;

    ReceiptCallbacks(FiscalReceiptHandler fiscalReceiptHandler) {
        this.owner = fiscalReceiptHandler;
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
