package unnamed;

/**
 * Failure to print a kitchen order.
 */
public class KitchenOrderException extends Exception {
    public KitchenOrderException(String message) {
        super(message);
    }

    public KitchenOrderException(String message, Throwable cause) {
        super(message, cause);
    }
}
