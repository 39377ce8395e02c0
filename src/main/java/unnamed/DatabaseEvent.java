package unnamed;

/**
 * A database operation that the database controller reports to its ConnectListeners when it
 * starts and when it finishes. The listeners of the program take no detail from it; they only
 * learn that an operation ran.
 */
public class DatabaseEvent {
}
