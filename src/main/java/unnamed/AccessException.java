/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

public class AccessException extends Exception {

    public AccessException(String message) {
        super(message);
    }

}
