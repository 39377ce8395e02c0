package unnamed;

/**
 * Brak połączenia z bazą danych (nie udało się go nawiązać lub zostało zerwane).
 */
public class ConnectionException2 extends DbConnectionException {

    public ConnectionException2() {
    }
}
