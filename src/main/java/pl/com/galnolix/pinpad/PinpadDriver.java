package pl.com.galnolix.pinpad;

/**
 * Prosty interfejs obsługi drivera pinpada
 */
public interface PinpadDriver {

	/**
	 * Uruchomienie transakcji.
	 * Szczegóły komunikacji przekazywane poprzez listener.
	 *
	 * @param listener
	 * odbiorca komunikatów sesji
	 * @return
	 * wynik transakcji
	 */
	PinpadResult runTransaction(final PinpadListener listener);

	/**
	 * Weryfikator rodzaju implementacji.
	 *
	 * @return
	 * true dla drivera demonstracyjnego
	 */
	boolean isDemo();
}
