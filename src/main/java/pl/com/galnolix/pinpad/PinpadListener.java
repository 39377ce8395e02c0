package pl.com.galnolix.pinpad;

/**
 * Interfejs obsługi komunikatów przesyłanych pomiędzy pinpadem a kasą
 */
public interface PinpadListener {

	/** start sesji */
	void beginSession();

	/**
	 * Sesja przerwana przez użytkownika.
	 */
	void abort();

	/**
	 * Przekazanie komunikatu do wyświetlenia użytkownikowi.
	 *
	 * @param message
	 * treść komunikatu
	 */
	void showMessage(String message);

	/** koniec sesji */
	void endSession();

	/**
	 * Przekazanie obiektu zwrotnego procedury.
	 *
	 * @param result
	 * wynik transakcji
	 */
	void showResult(final PinpadResult result);
}
