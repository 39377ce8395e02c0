/*
 * Answers the receipt's ViewState queries from the session manager: indexOf gives the scheduled
 * price level for a date, and isEmpty reports whether the time schedule has priority.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PaymentSessionCallbacks implements ViewState {
    final PaymentSession owner;

    PaymentSessionCallbacks(PaymentSession aPaymentSession)
    {
        owner = aPaymentSession;
    }

    @Override
    public int indexOf(CalendarDate aDate)
    {
        return (MainApplication.getSessionManager().getPriceLevelFromSchedule(aDate));
    }

    @Override
    public boolean isEmpty()
    {
        return (MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority());
    }
}
