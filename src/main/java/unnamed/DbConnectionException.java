package unnamed;

/**
 * Błąd połączenia.
 */
public class DbConnectionException extends ConnectionException {
}
