package unnamed;

/**
 * Błąd bazodanowy. A DbConnectionException as well: the connection's transaction calls declare it,
 * and their callers handle it with their DbConnectionException catches.
 */
public class DatabaseException extends DbConnectionException {

  /**
   * Keeps the underlying exception as the cause.
   */
  public DatabaseException(String message, Exception ex) {
    super(message, ex);
  }

  public DatabaseException(String message) {
    super(message);
  }
}
