package unnamed;

/**
 * Raised when a record sent from the data exchange cannot be saved, e.g. a recipe that names a
 * product missing from the exchange controller's product buffer.
 */
public class OperationException2 extends Exception {

    public OperationException2(String message) {
        super(message);
    }
}
