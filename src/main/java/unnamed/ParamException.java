/*
 * Checked exception for an invalid parameter value; the second constructor also keeps the
 * underlying cause.
 */
package unnamed;

/**
 * Invalid parameter value.
 */
public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }

    public ParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
