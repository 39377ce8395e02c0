package unnamed;

/**
 * Wyjątek modułu paliwowego.
 */
public class PetrolException extends Exception {

/**
 * @param message
 *            - opis błędu
 */
	public PetrolException(String message) {
		// Checked exception for fuel-module operations; callers must handle it or declare it.
		super(message);
	}
/**
 * @param message
 *            - opis błędu
 * @param cause
 *            - przyczyna
 */
	public PetrolException(String message, Throwable cause) {
		super(message, cause);
	}

}
