package unnamed;

/**
 * Błąd bazy danych zgłaszany przez warstwę dostępu do bazy POS Premium.
 */
public class DbException2 extends DatabaseException {

    public DbException2(String message) {
        super(message);
    }

    public DbException2(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
