package unnamed;

/**
 * Obsługiwane błędy wywołania usługi lojalnościowej.
 */
public class ServiceException3 extends Exception {
    /**
     * Checked exception for handled loyalty service call failures.
     */
    public ServiceException3( String message) {
        super( message);
    }
}
