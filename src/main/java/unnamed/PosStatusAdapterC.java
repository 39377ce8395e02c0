package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * CashStateSource backed by the session manager. countDays returns the scheduled price level for
 * the date, and isSessionOpen returns whether the price-level schedule has priority.
 */
class PosStatusAdapterC implements CashStateSource {

	final MainAppFrame owner;

	PosStatusAdapterC(MainAppFrame owner) {
		this.owner = owner;
	}

	public int countDays(CalendarDate date) {
		return MainApplication.getSessionManager().getPriceLevelFromSchedule(date);
	}

	public boolean isSessionOpen() {
		return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
	}

}
