package unnamed;

/**
 * Background worker of the application; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
public interface BackgroundWorker {
}
