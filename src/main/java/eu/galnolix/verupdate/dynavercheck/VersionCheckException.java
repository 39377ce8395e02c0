package eu.galnolix.verupdate.dynavercheck;

/**
 * Nie udało się odczytać wersji pliku programu.
 */
public class VersionCheckException extends Exception {

	public VersionCheckException(String message) {
		super(message);
	}

	public VersionCheckException(String message, Throwable cause) {
		super(message, cause);
	}
}
