package unnamed;

/**
 * Failure to print a kitchen order.
 */
public class KitchenOrderException extends ValidationException {
    public KitchenOrderException(String message) {
        super(message);
    }

    public KitchenOrderException(String message, Throwable cause) {
        super(message, cause);
    }
}
