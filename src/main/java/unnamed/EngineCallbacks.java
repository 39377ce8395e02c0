package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Klasa służąca do przekazywania zewnętrznych metod do obsługi silnika.
 */
class EngineCallbacks implements ViewState {

	/**
	 * The owning session is kept but none of the shown callbacks use it.
	 */
	final PaymentSession2 owner;
	
	/**
	 * Instantiates a new engine callbacks.
	 *
	 * @param session the session
	 */
	EngineCallbacks(PaymentSession2 session) {
		this.owner = session;
	}

	/**
	 * Decimal places are delegated to the session manager for the given date.
	 */
	@Override
	final public int indexOf(final CalendarDate date) {
		return MainApplication.getSessionManager().getPriceLevelFromSchedule(date);
	}
	
	@Override
	final public boolean isEmpty() {
		return MainApplication.getSessionManager().isPriceLevelTimeSchedulePriority();
	}	
	
	
}
