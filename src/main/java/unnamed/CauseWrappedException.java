/*
 * Exception of the DocumentException3 family that carries a message and its underlying cause.
 */
package unnamed;

public class CauseWrappedException extends DocumentException3 {

    public CauseWrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
