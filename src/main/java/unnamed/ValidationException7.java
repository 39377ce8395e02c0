package unnamed;

/**
 * Card data that cannot be read: wrong data length or wrong PIN for the data stored on the card.
 */
public class ValidationException7 extends Exception {

    public ValidationException7(String message) {
        super(message);
    }
}
