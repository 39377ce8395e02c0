/*
 * Checked exception carrying a message and cause for CST database failures.
 */
package unnamed;

public class CstException extends Exception {

    public CstException(String msg, Throwable ex) {
        super(msg, ex);
    }
}
