package unnamed;

/**
 * Error reported by a fiscal printer or its driver.
 */
public class FiscalException3 extends Exception {
    public FiscalException3(String message) {
        super(message);
    }

    public FiscalException3(String message, Throwable cause) {
        super(message, cause);
    }
}
