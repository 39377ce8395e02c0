package unnamed;

/**
 * Błąd wymiany danych z serwerem (zapis, odczyt lub przesłanie danych).
 */
public class DataExchangeException extends ImportException {

    public DataExchangeException() {
        super(null);
    }

    public DataExchangeException(String message) {
        super(message);
    }

    public DataExchangeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Wyjątek dla operacji, której dana usługa nie obsługuje.
     *
     * @param operation nazwa operacji
     */
    public static DataExchangeException unsupported(String operation) {
        return new DataExchangeException("Operacja nieobsługiwana: " + operation);
    }
}
