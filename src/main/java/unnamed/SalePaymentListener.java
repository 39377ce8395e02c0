/*
 * View state backed by the main application's session manager: indexOf returns the scheduled price
 * level for the given date, and isEmpty returns the time-schedule priority setting.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SalePaymentListener implements ViewState {

    final SalePayments owner;

    SalePaymentListener(SalePayments owner) {
        this.owner = owner;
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
