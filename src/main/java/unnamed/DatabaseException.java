package unnamed;

/**
 * Błąd bazodanowy
 */
public class DatabaseException extends Exception {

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
