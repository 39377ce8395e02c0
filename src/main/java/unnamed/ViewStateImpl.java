package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Price-level view settings for a receipt built from a stored record; both queries go to the
 * application's session manager.
 */
class ViewStateImpl implements ViewState {

    @Override
    public int indexOf(CalendarDate refDate) {
        return MainApplication.getSessionManager().getPriceLevelFromSchedule(refDate);
    }

    @Override
    public boolean isEmpty() {
        return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
    }
}
